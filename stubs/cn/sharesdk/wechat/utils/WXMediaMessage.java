// Stand-in for ShareSDK's WeChat message type (not served here): only the type is used.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
}
