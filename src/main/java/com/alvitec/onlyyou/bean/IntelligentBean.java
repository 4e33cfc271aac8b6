/*
 * Declares an empty class with no fields or methods, so it carries no data.
 */
package com.alvitec.onlyyou.bean;

public class IntelligentBean {
}
