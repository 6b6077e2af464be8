package com.cyvalio.sdk.basecommon.enums;

/**
 * The push service a device token comes from.
 */
public enum PushDeviceEnum {
    NULL
}
