/*
 * Unchecked exception built around a cause; its constructor is private, so only this class can
 * create one.
 */
package com.tencent.hrtx.service.organization;

public class ProviderError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private ProviderError(final String detailMessage,
                          final Throwable throwable) {
        super(throwable);
    }
}
