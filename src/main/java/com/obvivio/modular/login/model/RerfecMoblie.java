/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.obvivio.modular.login.model;

public class RerfecMoblie {
}
