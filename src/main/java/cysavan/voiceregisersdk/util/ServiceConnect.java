/*
 * Declares an empty public class with no fields or methods.
 */
package cysavan.voiceregisersdk.util;

public class ServiceConnect {
}
