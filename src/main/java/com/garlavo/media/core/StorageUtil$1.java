/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.garlavo.media.core;

class StorageUtil$1 {

}
