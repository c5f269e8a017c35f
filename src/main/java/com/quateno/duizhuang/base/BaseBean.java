/*
 * Declares an empty public class with no fields or methods.
 */
package com.quateno.duizhuang.base;

public class BaseBean {

}
