/*
 * Base class giving subclasses Gson JSON serialization of their fields.
 */
package com.zalletia.videoeditor.entity;

import com.google.gson.Gson;

/**
 * 基类
 */


public class BaseEntity {
    public BaseEntity() {

    }
    public String toJson() {
        return new Gson().toJson(this);
    }
}
