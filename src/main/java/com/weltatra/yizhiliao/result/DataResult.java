package com.weltatra.yizhiliao.result;

/**
 * A reply whose data nobody reads.
 */
public class DataResult extends BaseResult {
}
