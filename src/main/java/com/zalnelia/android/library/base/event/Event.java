package com.zalnelia.android.library.base.event;

/**
 * What an {@link EventStorage} holds.
 */
public interface Event {
}
