package com.mivorio.dev518376.app490357;

import com.bumptech.glide.request.Request;

/**
 * Keeps the Glide request of a ClearingTarget.
 */
public class RequestHolder {

    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}
