// Stand-in for the camera SDK's AV_PARAMETER (com.p2p), filled by
// SEP2P_AppSDK.SEP2P_GetAVParameterSupported.
package com.p2p;

public class AV_PARAMETER {
	int nAudioCodecID;

	public int getAudioCodecID() {
		return nAudioCodecID;
	}
}
