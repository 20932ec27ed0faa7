package jp.maru.scorecenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ranking service: no network and no ranking; it keeps the scores posted to each
 * board and the board last asked to show.
 */
public class ScoreCenter {

	private static ScoreCenter _instance = null;

	private final Map<String, List<String>> _scores = new HashMap<String, List<String>>();

	private String _shownBoard = null;

	public static synchronized ScoreCenter getInstance() {
		if (_instance == null) {
			_instance = new ScoreCenter();
		}
		return _instance;
	}

	public void show(String scoreBoardID) {
		_shownBoard = scoreBoardID;
	}

	public void postScore(String scoreBoardID, String score) {
		if (!_scores.containsKey(scoreBoardID)) {
			_scores.put(scoreBoardID, new ArrayList<String>());
		}
		_scores.get(scoreBoardID).add(score);
	}

	public String getShownBoard() {
		return _shownBoard;
	}

	public List<String> getScores(String scoreBoardID) {
		return _scores.containsKey(scoreBoardID) ? _scores.get(scoreBoardID) : new ArrayList<String>();
	}
}
