package com.xk.robot.tool;

/**
 * 语音合成参数配置类。
 *
 */
public class ComposeConstant {

	//语音发音人
	public int PARAM_SPEAKER = 0;
	
	//音量
	public int PARAM_VOLUME = 5;
	
}
