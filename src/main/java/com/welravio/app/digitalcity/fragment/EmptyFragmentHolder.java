/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welravio.app.digitalcity.fragment;

class EmptyFragmentHolder {
}
