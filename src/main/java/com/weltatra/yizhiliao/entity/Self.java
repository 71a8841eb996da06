/*
 * Adds no members, so all state and behaviour come from Broadcaster.
 */
package com.weltatra.yizhiliao.entity;

public class Self extends Broadcaster{

}
