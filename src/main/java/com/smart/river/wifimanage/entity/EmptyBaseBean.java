/*
 * Adds nothing to BaseBean; only the inherited message field is parsed.
 */
package com.smart.river.wifimanage.entity;

public final class EmptyBaseBean extends BaseBean {
}
