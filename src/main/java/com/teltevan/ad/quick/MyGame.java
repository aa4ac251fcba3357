package com.teltevan.ad.quick;

/**
 * 游戏主Activity类
 */
public class MyGame extends GameAppImpl 
{

}
