package com.pm.util.sdk;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge between the engine and the SDKs: the engine calls the AgentInterface, and each
 * result is sent back to the engine's SDKAgent object as a message named after its callback.
 */
public class SDKAgent {
	/**
	 * Must match the name of the engine object that receives UnitySendMessage; under another name
	 * the messages reach nothing.
	 */
	public static final String GAME_OBJECT = "SDKAgent";

	public enum State {
		/**
		 * The engine receives these names as the "State" string, so renaming a constant changes
		 * what the engine sees.
		 */
		OK, FAIL, CANCEL
	}

	/** The keys of the player's details that DoSetPlayerInfo reads. */
	public enum PlayerInfo {
		RoleId, RoleName, RoleLv, RoleVipLv, ServerName, ServerId
	}

	public interface AgentInterface {
		void DoInit();

		void DoExit();

		void DoLogin();

		void DoLogout();

		void DoPay(String jsonObj);

		void DoSetPlayerInfo(String jsonObj);

		void DoSwitchAccount();
	}

	public interface InitCallbackAgent {
		void OnInit(State result, int id);

		void OnExit(State result);
	}

	public interface LoginCallbackAgent {
		void OnLogin(State result, String data, String sign);

		void OnLogout(State result);

		void OnSwitchAccount(State result, String data, String id);
	}

	public interface PayCallbackAgent {
		void OnPay(State result, String data, String payResultId, String msg);
	}

	protected final AgentInterface agent;

	public SDKAgent(AgentInterface agent) {
		this.agent = agent;
	}

	/** Sends {"State": result, "Data": data} to the engine; null data leaves "Data" out. */
	private void send(String method, State result, JSONObject data) {
		JSONObject message = new JSONObject();
		try {
			// This is "OK", "FAIL" or "CANCEL", the constant's name.
			message.put("State", result.toString());
			message.put("Data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent even when a put failed, in which case "State" may be missing.
		UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message.toString());
	}

	public void OnInit(State result, JSONObject data) {
		send("OnInit", result, data);
	}

	public void OnExit(State result, JSONObject data) {
		send("OnExit", result, data);
	}

	public void OnLogin(State result, JSONObject data) {
		send("OnLogin", result, data);
	}

	public void OnLogout(State result, JSONObject data) {
		send("OnLogout", result, data);
	}

	public void OnPay(State result, JSONObject data) {
		send("OnPay", result, data);
	}

	public void OnSwitchAccount(State result, JSONObject data) {
		send("OnSwitchAccount", result, data);
	}
}
