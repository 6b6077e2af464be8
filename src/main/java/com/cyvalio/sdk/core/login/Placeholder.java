/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvalio.sdk.core.login;

public class Placeholder {
}
