package com.garlavo.media.control;

import com.garlavo.media.core.DataType;

/**
 * The keys that decrypt a request's media.
 */
public interface MediaEncryption {

    DataType.KeyData getData();
}
