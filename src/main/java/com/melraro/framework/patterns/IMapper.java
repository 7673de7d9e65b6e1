/*
 * Contract for converting a source object into a new target object.
 */
package com.melraro.framework.patterns;

public interface IMapper<TSource, TTarget> {
    TTarget Map(TSource source);
}
