package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng share SDK's share session, handed to the share listeners; it holds
 * nothing the app reads.
 */
public class SocializeEntity {
}
