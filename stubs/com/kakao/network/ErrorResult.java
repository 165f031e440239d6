// Stand-in for the Kakao SDK v1 (not served here): the error a failed request reports (the app only passes it on).
package com.kakao.network;

public class ErrorResult {
}
