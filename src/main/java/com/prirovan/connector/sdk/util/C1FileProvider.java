package com.prirovan.connector.sdk.util;

import androidx.core.content.FileProvider;

/**
 * Implements a file provider
 */
public class C1FileProvider extends FileProvider {
}
