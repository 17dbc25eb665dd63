/*
 * Declares no fields or methods, so it carries no behaviour.
 */
package com.evnonex.photo.util;

public class CrossPromotion {
}
