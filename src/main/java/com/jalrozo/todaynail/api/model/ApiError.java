/*
 * Error payload with HTTP status, numeric status, message and errors array, with Lombok accessors.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class ApiError {
    String httpStatus;
    Integer status;
    String message;
    String[] errors;

}
