package com.cyvafen.pesa.mfsapp;

/**
 * An entity the legacy EncryptedStorge keeps as encrypted JSON.
 */
public interface Encryptable {
}
