/*
 * Unchecked exception with no fields, which ErrorConverter maps to code 1001.
 */
package cn.syterix.bobotv.api.exception;

public class ServerException extends RuntimeException {
}
