package com.alvitec.onlyyou.bean.json;

/**
 * Base of the replies that carry their rows under the name Table.
 */
public class BasePtable {
}
