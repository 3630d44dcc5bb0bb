package com.privenex.engine.api.infrapen;

import com.privenex.engine.api.BaseEngineAPI;

public class InfraPenAPI extends BaseEngineAPI {

	public static volatile InfraPenAPI instance;

	public static InfraPenAPI getInstance() {
		if( instance == null ) {
			synchronized( InfraPenAPI.class ) {
				if( instance == null )
					instance = new InfraPenAPI();
			}
		}
		return instance;
	}

	/** Shows or hides the pen drawings; with bRedraw the screen is drawn again at once. */
	public void setInfraPenShow(boolean bShow, boolean bRedraw) {
		mEvInterface.ISetInfraPenShow(bShow);
		if( bRedraw )
			mEvInterface.IReDraw();
	}
}
