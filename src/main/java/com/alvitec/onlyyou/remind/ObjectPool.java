/*
 * Holds one AlarmHelper reference in a public static field, null until assigned.
 */
package com.alvitec.onlyyou.remind;

public class ObjectPool {

	public static AlarmHelper mAlarmHelper;

}
