// Stands in for com.github.arturogutierrez's BadgesNotSupportedException.
package com.github.arturogutierrez;

public class BadgesNotSupportedException extends Exception {
    public BadgesNotSupportedException(String message) {
        super(message);
    }
}
