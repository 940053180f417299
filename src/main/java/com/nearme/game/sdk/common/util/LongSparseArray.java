package com.nearme.game.sdk.common.util;

/** The platform's LongSparseArray under the SDK's name. */
public class LongSparseArray<E> extends android.util.LongSparseArray<E> {
}
