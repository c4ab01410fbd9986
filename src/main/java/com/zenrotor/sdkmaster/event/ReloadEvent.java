package com.zenrotor.sdkmaster.event;

/**
 * Posted on EventBusManager when the SDK reloads; open SDK pages close on it.
 */
public class ReloadEvent {
}
