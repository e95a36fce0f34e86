package com.fenlavel.homemaking.EventBus;

/**
 * 用户信息变更   例如   头像 姓名 电话 邮箱  银行账号等
 */

public class UserInfoChangeBean {

}
