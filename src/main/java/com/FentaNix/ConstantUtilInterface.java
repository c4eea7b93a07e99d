package com.FentaNix;

/**
 * Marks the qibla compass screen; it holds no members.
 */
public interface ConstantUtilInterface {
}
