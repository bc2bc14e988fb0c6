package com.dorleren.baseandroiddevlibrary.user;

/**
 * 未获取到用户数据
 */
public class UserException extends Exception {
}
