/*
 * Contract for an object that produces new instances of T.
 */
package com.melraro.framework.patterns;

public interface IFactory<T> {
    T createInstance();
}
