// Stand-in for the GarriDor ad SDK: the banner display states.
package com.co.garridor.sdk;

enum DisplayState {
	NONE, RUNNING
}
