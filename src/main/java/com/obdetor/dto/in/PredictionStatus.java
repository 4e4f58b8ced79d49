package com.obdetor.dto.in;

/**
 * Lists the states a received prediction can be in, bound by constant name.
 */
public enum PredictionStatus {
    open,
    locked,
    awarded,
    not_open_yet,
    deleted
}
