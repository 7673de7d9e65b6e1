/*
 * Contract for copying values from a source onto an existing target.
 */
package com.melraro.framework.patterns;

public interface IProjectionMapper<TSource, TTarget> {
    void MapOnto(TSource source, TTarget target);
}
