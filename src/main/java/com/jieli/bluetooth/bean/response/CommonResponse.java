package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.bean.base.BaseResponse;

/**
 * A response read as its bytes only.
 */
public class CommonResponse extends BaseResponse {
}
