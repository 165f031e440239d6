// Stand-in for the Kakao SDK v1 (not served here): the error a failed session open reports.
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
}
