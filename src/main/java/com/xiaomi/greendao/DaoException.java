package com.xiaomi.greendao;

/** A query or DAO step that went wrong. */
public class DaoException extends RuntimeException {
    public DaoException(String message) {
        super(message);
    }
}
