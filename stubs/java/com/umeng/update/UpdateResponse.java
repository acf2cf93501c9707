// Stand-in for Umeng's update service (com.umeng.update): the details of an update, passed through
// by the app. The stand-in never has one to offer.
package com.umeng.update;

public class UpdateResponse {
}
