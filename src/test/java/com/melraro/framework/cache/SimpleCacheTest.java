package com.melraro.framework.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Date;

/**
 * SimpleCache, the framework's in-memory cache (no caller in the app). Plain Java, so plain JUnit:
 * the stamps come from the real clock.
 */
public class SimpleCacheTest
{
	/** A value put under a key comes back by it, stamped when added and when last read; a second put replaces it. */
	@Test
	public void putAndGetByKeyWithStamps()
	{
		ICache cache = new SimpleCache();
		cache.put("route", "A");
		Date added = cache.getAddDateTimeStamp("route");
		assertEquals(added, cache.getLastAccessDateTimeStamp("route"));

		_nextMillisecond(added);
		assertEquals("A", cache.get("route"));
		Date accessed = cache.getLastAccessDateTimeStamp("route");
		assertTrue(accessed.after(added));
		assertEquals(added, cache.getAddDateTimeStamp("route"));

		_nextMillisecond(accessed);
		cache.put("route", "B");
		assertEquals("B", cache.get("route"));
		assertTrue(cache.getAddDateTimeStamp("route").after(accessed));
	}

	/** Empty and null keys are ignored, and an unknown key gives null for the value and both stamps. */
	@Test
	public void emptyNullAndUnknownKeys()
	{
		ICache cache = new SimpleCache();
		cache.put("", "empty");
		cache.put(null, "null");
		for (String key : new String[] { "", null, "unknown" })
		{
			assertNull(cache.get(key));
			assertNull(cache.getAddDateTimeStamp(key));
			assertNull(cache.getLastAccessDateTimeStamp(key));
		}
	}

	/** Waits, without sleeping, until the clock has passed the given stamp. */
	private static void _nextMillisecond(Date stamp)
	{
		while (new Date().getTime() <= stamp.getTime())
		{
			Thread.onSpinWait();
		}
	}
}
