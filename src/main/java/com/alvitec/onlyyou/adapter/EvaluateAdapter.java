package com.alvitec.onlyyou.adapter;

/**
 * The evaluation list's adapter; EvaluateActivity declares a field of this type and shows no list.
 */
public class EvaluateAdapter {
}
