/*
 * Works from a two-player game result to pass a score-dependent resource to showResource and to
 * update play statistics. It takes the higher parsed player score, rescales it by game type and
 * places it in one of four bands: up to 30, up to 70, below 100, or 100 and above. For that band
 * it builds a resource name from a mode prefix, the band and a rotating counter, and shows the
 * resource if one is found. It then advances the counter and commits it to SharedPreferences,
 * falling back to shared score resources when the mode has no first entry. Finally it sends a
 * tracker event, runs any pending reload and increments the session and total game counts in the
 * google_analytics table.
 */
package melbevik.starwars.lite;

import android.content.ContentValues;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Does all of its work in run, so calling start() moves resource lookups, preference commits and
 * database reads and writes onto a new thread. Everything run reads or changes is reached through
 * the TwoPlayerGameResult passed in. Its counters, preferences and database helper are therefore
 * shared with any other code holding that object.
 */
final class GameResultRecorder extends Thread {

    /**
     * Single input and the target of every change made by run: scores, levels, game type, per-mode
     * and shared rotation counters, preferences, database helper, tracker and reload flag are all
     * reached through it.
     */
    private TwoPlayerGameResult gameResult;

    /**
     * Only keeps the reference; nothing is read or computed until run executes, so the result
     * object's fields must be filled in before start() is called.
     */
    GameResultRecorder(TwoPlayerGameResult gResult) {
        super();
        gameResult = gResult;
    }

    /**
     * Three stages run in a fixed order: compute the normalised score, show and rotate a resource
     * for it, then report the score and bump the database counters. The score must be final before
     * the band is chosen, and the tracker receives that same value, so changing the scaling
     * changes both the resource shown and the number reported.
     */
    @Override
    public final void run() {
        // Both start at 0 but are overwritten before use; score is the value every later test
        // reads, while bestScore only feeds it.
        float bestScore = 0, score = 0;
        // Scores arrive as strings; a value that is not a number makes parseFloat throw
        // NumberFormatException, and a null one NullPointerException, so run ends before any
        // resource, preference or database change.
        float playerOneScore = Float.parseFloat(gameResult.playerOneScore);
        float playerTwoScore = Float.parseFloat(gameResult.playerTwoScore);
        // The strictly higher score wins; on a tie the else branch takes player two's score, which
        // is the same number, so the order of the players does not matter.
        if (playerOneScore > playerTwoScore) {
            bestScore = playerOneScore;
        } else {
            bestScore = playerTwoScore;
        }
        // For Trivia Fun, and for any game type matched by none of the branches below, the raw
        // best score is used unchanged, so a Trivia best of 45 lands directly in the medium band.
        score = bestScore;
        // Scale the better score to a 0-100 range depending on the game mode.
        if (gameResult.gameType.equalsIgnoreCase("Bet Big")) {
            // The helper is opened just for this query and closed again; the counter section at
            // the end of run gets its own database handle separately.
            gameResult.dbHelper.open();
            String betBigChoice = gameResult.dbHelper.getBetBigChoice();
            gameResult.dbHelper.close();
            int divisor = 1;
            // Only "yes", in any letter case, selects 150; any other stored choice selects 75.
            // With a best score of 6000, "yes" gives 40 (medium band) while any other choice gives
            // 80 (high band).
            if (betBigChoice.equalsIgnoreCase("yes")) {
                divisor = 150;
            } else {
                divisor = 75;
            }
            // Float division keeps fractions: 4500 / 150 is 30.0, which still counts as low
            // because the low test is inclusive, while 4600 / 150 is about 30.67 and falls into
            // medium.
            bestScore = bestScore / divisor;
            score = bestScore;
        } else if (gameResult.gameType.equalsIgnoreCase("Go Fast")) {
            // A best score of 210 becomes 70.0, the top of the medium band; a best of 300 or more
            // reaches the win band.
            bestScore = bestScore / 3;
            score = bestScore;
        } else if (gameResult.gameType.equalsIgnoreCase("Go Millionaire")) {
            // In this mode the parsed scores are not used for the band; score becomes the higher
            // level reached as a percentage of GoMillionaireTwoPlayerGameView.QUESTIONS. A level
            // equal to QUESTIONS gives 100 and so the win band. On equal levels player two's level
            // is used, which is the same value.
            if (gameResult.playerOneLevel > gameResult.playerTwoLevel) {
                score = (gameResult.playerOneLevel * 100) / GoMillionaireTwoPlayerGameView.QUESTIONS;
            } else {
                score = (gameResult.playerTwoLevel * 100) / GoMillionaireTwoPlayerGameView.QUESTIONS;
            }
        }
        // Show the next resource for this mode and score band; fall back to the shared
        // score resources and wrap the counters back to 1 when no resource is found.
        if (gameResult.gameType.equalsIgnoreCase("Trivia Fun")) {
            // Band tests run in order, so each later test only sees scores above the earlier
            // limit: 30 or less is low, above 30 up to 70 is medium, above 70 and below 100 is
            // high, and 100 or more (including anything scaling pushes past 100) is win.
            if (score <= 30) {
                // The counter is appended straight to the name, so a counter of 3 looks up
                // "trivia_score_low3"; the counter is the position in a numbered series of
                // resources for this mode and band.
                String score_type = "trivia_score_low" + gameResult.triviaLowCounter;
                int val = gameResult.getResourceId(score_type);
                // A found resource is the normal path: its id goes to showResource and the counter
                // moves on, so the next low Trivia result shows the next entry. An id of 0 is
                // treated as a missing resource by every test in this method.
                if (val != 0) {
                    gameResult.showResource(val);
                    gameResult.triviaLowCounter++;
                    // The advanced counter is committed at once under trivia_low_counter so the
                    // rotation position is stored; commit writes synchronously and blocks the
                    // thread running this method.
                    Editor edit = gameResult.preferences.edit();
                    edit.putInt("trivia_low_counter", gameResult.triviaLowCounter);
                    edit.commit();
                } else if (gameResult.triviaLowCounter == 1 && val == 0) {
                    String score_type1 = "score_low" + gameResult.scoreLowCounter;
                    // scoreLowCounter is shared by the low fallback of all four modes, so each
                    // fallback from any mode advances the same position in the score_low series.
                    int val1 = gameResult.getResourceId(score_type1);

                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.scoreLowCounter++;
                        Editor edit = gameResult.preferences.edit();

                        edit.putInt("score_low_counter", gameResult.scoreLowCounter);
                        edit.commit();
                    } else if (gameResult.scoreLowCounter != 1 && val1 == 0) {
                        gameResult.scoreLowCounter = 1;
                        String score_type2 = "score_low" + gameResult.scoreLowCounter;
                        int val2 = gameResult.getResourceId(score_type2);
                        if (val2 != 0) {
                            // Showing the wrapped first entry leaves the counter at 2, ready for
                            // score_low2 on the next fallback.
                            gameResult.showResource(val2);
                            gameResult.scoreLowCounter++;
                            Editor edit = gameResult.preferences.edit();

                            edit.putInt("score_low_counter", gameResult.scoreLowCounter);
                            edit.commit();
                        }
                    }
                } else if (gameResult.triviaLowCounter != 1 && val == 0) {
                    // The Trivia low series is exhausted, with the counter one past its last
                    // entry. With entries 1 and 2 present, successive low results use counters 1
                    // and 2, then 3 misses and this branch shows entry 1 again, leaving the
                    // counter at 2.
                    gameResult.triviaLowCounter = 1;
                    String score_type1 = "trivia_score_low" + gameResult.triviaLowCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    // Only a successful lookup shows anything and commits the counter; if entry 1
                    // is missing as well, nothing is shown.
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.triviaLowCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("trivia_low_counter", gameResult.triviaLowCounter);
                        edit.commit();
                    }
                }
            } else if (score <= 70) {
                //medium score
                String score_type = "trivia_score_med" + gameResult.triviaMediumCounter;
                // The medium band repeats the low-band rotation with the trivia_score_med series
                // and the trivia_medium_counter key.
                int val = gameResult.getResourceId(score_type);
                if (val != 0) {
                    gameResult.showResource(val);
                    gameResult.triviaMediumCounter++;
                    Editor edit = gameResult.preferences.edit();
                    edit.putInt("trivia_medium_counter", gameResult.triviaMediumCounter);
                    edit.commit();
                }
                // Unlike the low band this is a separate if, not an else. It still runs only after
                // a failed lookup, because a successful one leaves val non-zero and makes this
                // condition false, so at most one resource is shown.
                if (gameResult.triviaMediumCounter == 1 && val == 0) {
                    // Falls back to the shared score_med series, whose counter is also advanced by
                    // the medium fallback of the other three modes.
                    String score_type1 = "score_med" + gameResult.scoreMediumCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.scoreMediumCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("score_medium_counter", gameResult.scoreMediumCounter);
                        edit.commit();
                    } else if (gameResult.scoreMediumCounter != 1 && val1 == 0) {
                        // Same wrap as the shared low series: reset to 1, retry score_med1 once,
                        // and show nothing if that is missing too.
                        gameResult.scoreMediumCounter = 1;
                        String score_type2 = "score_med" + gameResult.scoreMediumCounter;
                        int val2 = gameResult.getResourceId(score_type2);
                        if (val2 != 0) {
                            gameResult.showResource(val2);
                            gameResult.scoreMediumCounter++;

                            Editor edit = gameResult.preferences.edit();
                            edit.putInt("score_medium_counter", gameResult.scoreMediumCounter);
                            edit.commit();
                        }
                    }
                } else if (gameResult.triviaMediumCounter != 1 && val == 0) {
                    // The exhausted Trivia medium series restarts at entry 1, and showing it
                    // leaves the counter at 2.
                    gameResult.triviaMediumCounter = 1;
                    String score_type1 = "trivia_score_med" + gameResult.triviaMediumCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.triviaMediumCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("trivia_medium_counter", gameResult.triviaMediumCounter);
                        edit.commit();
                    }
                }
            } else if (score < 100) {
                //high score
                String score_type = "trivia_score_high" + gameResult.triviaHighCounter;
                // The high band covers scores above 70 and below 100; a score of exactly 100 skips
                // it and goes to the win branch.
                int val = gameResult.getResourceId(score_type);
                if (val != 0) {
                    gameResult.showResource(val);
                    gameResult.triviaHighCounter++;
                    Editor edit = gameResult.preferences.edit();
                    edit.putInt("trivia_high_counter", gameResult.triviaHighCounter);
                    edit.commit();
                }
                // With no trivia_score_high1, the shared score_high series is used and the Trivia
                // high counter stays at 1.
                if (gameResult.triviaHighCounter == 1 && val == 0) {
                    String score_type1 = "score_high" + gameResult.scoreHighCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.scoreHighCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("score_high_counter", gameResult.scoreHighCounter);
                        edit.commit();
                    } else if (gameResult.scoreHighCounter != 1 && val1 == 0) {
                        // The shared high series wraps to entry 1 for one more try; nothing is
                        // shown if score_high1 is absent.
                        gameResult.scoreHighCounter = 1;
                        String score_type2 = "score_high" + gameResult.scoreHighCounter;
                        int val2 = gameResult.getResourceId(score_type2);
                        if (val2 != 0) {
                            gameResult.showResource(val2);
                            gameResult.scoreHighCounter++;

                            Editor edit = gameResult.preferences.edit();

                            edit.putInt("score_high_counter", gameResult.scoreHighCounter);
                            edit.commit();
                        }
                    }
                } else if (gameResult.triviaHighCounter != 1 && val == 0) {
                    // The Trivia high series restarts from entry 1 once the counter has passed its
                    // last entry.
                    gameResult.triviaHighCounter = 1;
                    String score_type1 = "trivia_score_high" + gameResult.triviaHighCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.triviaHighCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("trivia_high_counter", gameResult.triviaHighCounter);
                        edit.commit();
                    }
                }
            } else {
                //win score
                String score_type = "trivia_score_win" + gameResult.triviaWinCounter;
                // The win band takes every score of 100 or above, so for Trivia any raw best score
                // of 100 or more lands here.
                int val = gameResult.getResourceId(score_type);
                if (val != 0) {
                    gameResult.showResource(val);
                    gameResult.triviaWinCounter++;
                    Editor edit = gameResult.preferences.edit();
                    edit.putInt("trivia_win_counter", gameResult.triviaWinCounter);
                    edit.commit();
                }
                // Falls back to the shared score_win series, whose counter is shared with the win
                // fallback of the other modes.
                if (gameResult.triviaWinCounter == 1 && val == 0) {
                    String score_type1 = "score_win" + gameResult.scoreWinCounter;
                    int val1 = gameResult.getResourceId(score_type1);

                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.scoreWinCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("score_win_counter", gameResult.scoreWinCounter);
                        edit.commit();
                    } else if (gameResult.scoreWinCounter != 1 && val1 == 0) {
                        // Wraps the shared win series to entry 1 and retries once.
                        gameResult.scoreWinCounter = 1;
                        String score_type2 = "score_win" + gameResult.scoreWinCounter;
                        int val2 = gameResult.getResourceId(score_type2);
                        if (val2 != 0) {
                            gameResult.showResource(val2);
                            gameResult.scoreWinCounter++;
                            Editor edit = gameResult.preferences.edit();
                            edit.putInt("score_win_counter", gameResult.scoreWinCounter);
                            edit.commit();
                        }
                    }
                } else if (gameResult.triviaWinCounter != 1 && val == 0) {
                    // Restarts the Trivia win series at entry 1; success leaves the counter at 2.
                    gameResult.triviaWinCounter = 1;
                    String score_type1 = "trivia_score_win" + gameResult.triviaWinCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.triviaWinCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("trivia_win_counter", gameResult.triviaWinCounter);
                        edit.commit();
                    }
                }
            }
        } else if (gameResult.gameType.equalsIgnoreCase("Bet Big")) {
            // Same four bands and rotation as Trivia, using bet_big_score_* resources and
            // bet_big_*_counter keys, applied to the score already divided by 150 or 75.
            if (score <= 30) {
                String score_type = "bet_big_score_low" + gameResult.betBigLowCounter;
                int val = gameResult.getResourceId(score_type);
                if (val != 0) {
                    gameResult.showResource(val);
                    gameResult.betBigLowCounter++;
                    Editor edit = gameResult.preferences.edit();
                    // The Bet Big low position is stored under its own key, separate from the
                    // Trivia and shared counters.
                    edit.putInt("bet_big_low_counter", gameResult.betBigLowCounter);
                    edit.commit();
                } else if (gameResult.betBigLowCounter == 1 && val == 0) {
                    // With no bet_big_score_low1, the shared score_low series is used, continuing
                    // from wherever the other modes left its counter.
                    String score_type1 = "score_low" + gameResult.scoreLowCounter;

                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.scoreLowCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("score_low_counter", gameResult.scoreLowCounter);
                        edit.commit();
                    } else if (gameResult.scoreLowCounter != 1 && val1 == 0) {
                        // Shared low series wrap: counter back to 1, one retry of score_low1.
                        gameResult.scoreLowCounter = 1;
                        String score_type2 = "score_low" + gameResult.scoreLowCounter;
                        int val2 = gameResult.getResourceId(score_type2);
                        if (val2 != 0) {
                            gameResult.showResource(val2);
                            gameResult.scoreLowCounter++;
                            Editor edit = gameResult.preferences.edit();
                            edit.putInt("score_low_counter", gameResult.scoreLowCounter);
                            edit.commit();
                        }
                    }
                } else if (gameResult.betBigLowCounter != 1 && val == 0) {
                    // The Bet Big low series is exhausted; restart from its first entry.
                    gameResult.betBigLowCounter = 1;
                    String score_type1 = "bet_big_score_low" + gameResult.betBigLowCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.betBigLowCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("bet_big_low_counter", gameResult.betBigLowCounter);
                        edit.commit();
                    }
                }
            } else if (score <= 70) {
                //medium score
                String score_type = "bet_big_score_med" + gameResult.betBigMediumCounter;
                // Medium lookup for Bet Big uses bet_big_score_med plus the medium counter, e.g.
                // "bet_big_score_med2" when the counter is 2.
                int val = gameResult.getResourceId(score_type);
                if (val != 0) {
                    gameResult.showResource(val);
                    gameResult.betBigMediumCounter++;
                    Editor edit = gameResult.preferences.edit();
                    edit.putInt("bet_big_medium_counter", gameResult.betBigMediumCounter);
                    edit.commit();
                }
                // Reached only after a failed lookup, because a successful one leaves val
                // non-zero.
                if (gameResult.betBigMediumCounter == 1 && val == 0) {
                    String score_type1 = "score_med" + gameResult.scoreMediumCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.scoreMediumCounter++;
                        Editor edit = gameResult.preferences.edit();

                        edit.putInt("score_medium_counter", gameResult.scoreMediumCounter);
                        edit.commit();
                    } else if (gameResult.scoreMediumCounter != 1 && val1 == 0) {
                        // Shared medium series wrap for the Bet Big fallback.
                        gameResult.scoreMediumCounter = 1;
                        String score_type2 = "score_med" + gameResult.scoreMediumCounter;
                        int val2 = gameResult.getResourceId(score_type2);
                        if (val2 != 0) {
                            gameResult.showResource(val2);
                            gameResult.scoreMediumCounter++;
                            Editor edit = gameResult.preferences.edit();
                            edit.putInt("score_medium_counter", gameResult.scoreMediumCounter);
                            edit.commit();
                        }
                    }
                } else if (gameResult.betBigMediumCounter != 1 && val == 0) {
                    // Restarts the Bet Big medium series at entry 1.
                    gameResult.betBigMediumCounter = 1;
                    String score_type1 = "bet_big_score_med" + gameResult.betBigMediumCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.betBigMediumCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("bet_big_medium_counter", gameResult.betBigMediumCounter);
                        edit.commit();
                    }
                }
            } else if (score < 100) {
                //high score
                String score_type = "bet_big_score_high" + gameResult.betBigHighCounter;
                // High band for Bet Big: a scaled score above 70 and below 100, e.g. 12000 / 150 =
                // 80.
                int val = gameResult.getResourceId(score_type);
                if (val != 0) {
                    gameResult.showResource(val);
                    gameResult.betBigHighCounter++;
                    Editor edit = gameResult.preferences.edit();
                    edit.putInt("bet_big_high_counter", gameResult.betBigHighCounter);
                    edit.commit();
                }
                // Missing first Bet Big high entry, so the shared score_high series is used.
                if (gameResult.betBigHighCounter == 1 && val == 0) {
                    String score_type1 = "score_high" + gameResult.scoreHighCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.scoreHighCounter++;
                        Editor edit = gameResult.preferences.edit();

                        edit.putInt("score_high_counter", gameResult.scoreHighCounter);
                        edit.commit();
                    } else if (gameResult.scoreHighCounter != 1 && val1 == 0) {
                        // Shared high series wrap for the Bet Big fallback; nothing is shown when
                        // score_high1 is missing.
                        gameResult.scoreHighCounter = 1;
                        String score_type2 = "score_high" + gameResult.scoreHighCounter;
                        int val2 = gameResult.getResourceId(score_type2);
                        if (val2 != 0) {
                            gameResult.showResource(val2);
                            gameResult.scoreHighCounter++;
                            Editor edit = gameResult.preferences.edit();

                            edit.putInt("score_high_counter", gameResult.scoreHighCounter);
                            edit.commit();
                        }
                    }
                } else if (gameResult.betBigHighCounter != 1 && val == 0) {
                    // Restarts the Bet Big high series at entry 1.
                    gameResult.betBigHighCounter = 1;
                    String score_type1 = "bet_big_score_high" + gameResult.betBigHighCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.betBigHighCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("bet_big_high_counter", gameResult.betBigHighCounter);
                        edit.commit();
                    }
                }
            } else {
                //win score
                String score_type = "bet_big_score_win" + gameResult.betBigWinCounter;
                // Win band for Bet Big: with a divisor of 75, a best score of 7500 or more scales
                // to 100 or above.
                int val = gameResult.getResourceId(score_type);
                if (val != 0) {
                    gameResult.showResource(val);
                    gameResult.betBigWinCounter++;
                    Editor edit = gameResult.preferences.edit();
                    edit.putInt("bet_big_win_counter", gameResult.betBigWinCounter);
                    edit.commit();
                }
                // Falls back to score_win when the Bet Big win series has no first entry.
                if (gameResult.betBigWinCounter == 1 && val == 0) {
                    String score_type1 = "score_win" + gameResult.scoreWinCounter;
                    int val1 = gameResult.getResourceId(score_type1);

                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.scoreWinCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("score_win_counter", gameResult.scoreWinCounter);
                        edit.commit();
                    } else if (gameResult.scoreWinCounter != 1 && val1 == 0) {
                        // Wraps the shared win series to 1 for one more try.
                        gameResult.scoreWinCounter = 1;
                        String score_type2 = "score_win" + gameResult.scoreWinCounter;
                        int val2 = gameResult.getResourceId(score_type2);
                        if (val2 != 0) {
                            gameResult.showResource(val2);
                            gameResult.scoreWinCounter++;
                            Editor edit = gameResult.preferences.edit();
                            edit.putInt("score_win_counter", gameResult.scoreWinCounter);
                            edit.commit();
                        }
                    }
                } else if (gameResult.betBigWinCounter != 1 && val == 0) {
                    // Restarts the Bet Big win series at entry 1.
                    gameResult.betBigWinCounter = 1;
                    String score_type1 = "bet_big_score_win" + gameResult.betBigWinCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.betBigWinCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("bet_big_win_counter", gameResult.betBigWinCounter);
                        edit.commit();
                    }
                }
            }
        } else if (gameResult.gameType.equalsIgnoreCase("Go Fast")) {
            // Same bands and rotation for Go Fast on the best score divided by 3, using
            // go_fast_score_* resources and go_fast_*_counter keys; a best of 90 gives 30 and is
            // still low.
            if (score <= 30) {
                String score_type = "go_fast_score_low" + gameResult.goFastLowCounter;
                int val = gameResult.getResourceId(score_type);
                if (val != 0) {
                    gameResult.showResource(val);
                    gameResult.goFastLowCounter++;
                    Editor edit = gameResult.preferences.edit();
                    edit.putInt("go_fast_low_counter", gameResult.goFastLowCounter);
                    edit.commit();
                } else if (gameResult.goFastLowCounter == 1 && val == 0) {
                    // No go_fast_score_low1, so the shared score_low series takes over and the Go
                    // Fast low counter stays at 1.
                    String score_type1 = "score_low" + gameResult.scoreLowCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.scoreLowCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("score_low_counter", gameResult.scoreLowCounter);
                        edit.commit();
                    } else if (gameResult.scoreLowCounter != 1 && val1 == 0) {
                        // Shared low series wrap for the Go Fast fallback.
                        gameResult.scoreLowCounter = 1;
                        String score_type2 = "score_low" + gameResult.scoreLowCounter;
                        int val2 = gameResult.getResourceId(score_type2);
                        if (val2 != 0) {
                            gameResult.showResource(val2);
                            gameResult.scoreLowCounter++;
                            Editor edit = gameResult.preferences.edit();
                            edit.putInt("score_low_counter", gameResult.scoreLowCounter);
                            edit.commit();
                        }
                    }
                } else if (gameResult.goFastLowCounter != 1 && val == 0) {
                    // Restarts the Go Fast low series at entry 1.
                    gameResult.goFastLowCounter = 1;
                    String score_type1 = "go_fast_score_low" + gameResult.goFastLowCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.goFastLowCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("go_fast_low_counter", gameResult.goFastLowCounter);
                        edit.commit();
                    }
                }
            } else if (score <= 70) {
                //medium score
                String score_type = "go_fast_score_med" + gameResult.goFastMediumCounter;
                // Looks up the Go Fast medium entry for the current counter, for scaled scores
                // above 30 up to 70.
                int val = gameResult.getResourceId(score_type);
                if (val != 0) {
                    gameResult.showResource(val);
                    gameResult.goFastMediumCounter++;
                    Editor edit = gameResult.preferences.edit();
                    edit.putInt("go_fast_medium_counter", gameResult.goFastMediumCounter);
                    edit.commit();
                }
                // Only reached after a failed lookup; falls back to score_med when entry 1 itself
                // is missing.
                if (gameResult.goFastMediumCounter == 1 && val == 0) {
                    String score_type1 = "score_med" + gameResult.scoreMediumCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.scoreMediumCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("score_medium_counter", gameResult.scoreMediumCounter);
                        edit.commit();
                    } else if (gameResult.scoreMediumCounter != 1 && val1 == 0) {
                        // Shared medium series wrap; one retry of score_med1.
                        gameResult.scoreMediumCounter = 1;
                        String score_type2 = "score_med" + gameResult.scoreMediumCounter;
                        int val2 = gameResult.getResourceId(score_type2);
                        if (val2 != 0) {
                            gameResult.showResource(val2);
                            gameResult.scoreMediumCounter++;
                            Editor edit = gameResult.preferences.edit();

                            edit.putInt("score_medium_counter", gameResult.scoreMediumCounter);
                            edit.commit();
                        }
                    }
                } else if (gameResult.goFastMediumCounter != 1 && val == 0) {
                    // Restarts the Go Fast medium series at entry 1.
                    gameResult.goFastMediumCounter = 1;
                    String score_type1 = "go_fast_score_med" + gameResult.goFastMediumCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.goFastMediumCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("go_fast_medium_counter", gameResult.goFastMediumCounter);
                        edit.commit();
                    }
                }
            } else if (score < 100) {
                //high score
                String score_type = "go_fast_score_high" + gameResult.goFastHighCounter;
                // Go Fast high band: best scores above 210 and below 300 give scaled values above
                // 70 and below 100.
                int val = gameResult.getResourceId(score_type);
                if (val != 0) {
                    gameResult.showResource(val);
                    gameResult.goFastHighCounter++;
                    Editor edit = gameResult.preferences.edit();
                    edit.putInt("go_fast_high_counter", gameResult.goFastHighCounter);
                    edit.commit();
                }
                // Falls back to score_high when the Go Fast high series has no first entry.
                if (gameResult.goFastHighCounter == 1 && val == 0) {
                    String score_type1 = "score_high" + gameResult.scoreHighCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.scoreHighCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("score_high_counter", gameResult.scoreHighCounter);
                        edit.commit();
                    } else if (gameResult.scoreHighCounter != 1 && val1 == 0) {
                        // Shared high series wrap for the Go Fast fallback.
                        gameResult.scoreHighCounter = 1;
                        String score_type2 = "score_high" + gameResult.scoreHighCounter;
                        int val2 = gameResult.getResourceId(score_type2);
                        if (val2 != 0) {
                            gameResult.showResource(val2);
                            gameResult.scoreHighCounter++;
                            Editor edit = gameResult.preferences.edit();

                            edit.putInt("score_high_counter", gameResult.scoreHighCounter);
                            edit.commit();
                        }
                    }
                } else if (gameResult.goFastHighCounter != 1 && val == 0) {
                    // Restarts the Go Fast high series at entry 1.
                    gameResult.goFastHighCounter = 1;
                    String score_type1 = "go_fast_score_high" + gameResult.goFastHighCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.goFastHighCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("go_fast_high_counter", gameResult.goFastHighCounter);
                        edit.commit();
                    }
                }
            } else {
                //win score
                String score_type = "go_fast_score_win" + gameResult.goFastWinCounter;
                // Go Fast win band: a best of 300 or more scales to 100 or above.
                int val = gameResult.getResourceId(score_type);
                if (val != 0) {
                    gameResult.showResource(val);
                    gameResult.goFastWinCounter++;
                    Editor edit = gameResult.preferences.edit();

                    edit.putInt("go_fast_win_counter", gameResult.goFastWinCounter);
                    edit.commit();
                }
                // Falls back to score_win when go_fast_score_win1 is missing.
                if (gameResult.goFastWinCounter == 1 && val == 0) {
                    String score_type1 = "score_win" + gameResult.scoreWinCounter;
                    int val1 = gameResult.getResourceId(score_type1);

                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.scoreWinCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("score_win_counter", gameResult.scoreWinCounter);
                        edit.commit();
                    } else if (gameResult.scoreWinCounter != 1 && val1 == 0) {
                        // Shared win series wrap; one retry of score_win1.
                        gameResult.scoreWinCounter = 1;
                        String score_type2 = "score_win" + gameResult.scoreWinCounter;
                        int val2 = gameResult.getResourceId(score_type2);
                        if (val2 != 0) {
                            gameResult.showResource(val2);
                            gameResult.scoreWinCounter++;
                            Editor edit = gameResult.preferences.edit();
                            edit.putInt("score_win_counter", gameResult.scoreWinCounter);
                            edit.commit();
                        }
                    }
                } else if (gameResult.goFastWinCounter != 1 && val == 0) {
                    // Restarts the Go Fast win series at entry 1.
                    gameResult.goFastWinCounter = 1;
                    String score_type1 = "go_fast_score_win" + gameResult.goFastWinCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.goFastWinCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("go_fast_win_counter", gameResult.goFastWinCounter);
                        edit.commit();
                    }
                }
            }
        } else if (gameResult.gameType.equalsIgnoreCase("Go Millionaire")) {
            // Same bands and rotation for Go Millionaire on the level percentage computed above,
            // using millionaire_score_* resource names.
            if (score <= 30) {
                String score_type = "millionaire_score_low" + gameResult.millionaireLowCounter;
                int val = gameResult.getResourceId(score_type);
                if (val != 0) {
                    gameResult.showResource(val);
                    gameResult.millionaireLowCounter++;
                    Editor edit = gameResult.preferences.edit();
                    // Preference keys for this mode use the go_millionaire_ prefix while resource
                    // names use millionaire_, so renaming one does not rename the other.
                    edit.putInt("go_millionaire_low_counter", gameResult.millionaireLowCounter);
                    edit.commit();
                } else if (gameResult.millionaireLowCounter == 1 && val == 0) {
                    // No millionaire_score_low1, so the shared score_low series is used and the
                    // millionaire low counter stays at 1.
                    String score_type1 = "score_low" + gameResult.scoreLowCounter;
                    int val1 = gameResult.getResourceId(score_type1);

                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.scoreLowCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("score_low_counter", gameResult.scoreLowCounter);
                        edit.commit();
                    } else if (gameResult.scoreLowCounter != 1 && val1 == 0) {
                        // Shared low series wrap for the Go Millionaire fallback.
                        gameResult.scoreLowCounter = 1;
                        String score_type2 = "score_low" + gameResult.scoreLowCounter;
                        int val2 = gameResult.getResourceId(score_type2);
                        if (val2 != 0) {
                            gameResult.showResource(val2);
                            gameResult.scoreLowCounter++;
                            Editor edit = gameResult.preferences.edit();

                            edit.putInt("score_low_counter", gameResult.scoreLowCounter);
                            edit.commit();
                        }
                    }
                } else if (gameResult.millionaireLowCounter != 1 && val == 0) {
                    // Restarts the millionaire low series at entry 1.
                    gameResult.millionaireLowCounter = 1;
                    String score_type1 = "millionaire_score_low" + gameResult.millionaireLowCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.millionaireLowCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("go_millionaire_low_counter", gameResult.millionaireLowCounter);
                        edit.commit();
                    }
                }
            } else if (score <= 70) {
                //medium score
                String score_type = "millionaire_score_med" + gameResult.millionaireMediumCounter;
                // Medium millionaire entry for levels giving above 30 and up to 70 percent of
                // QUESTIONS.
                int val = gameResult.getResourceId(score_type);
                if (val != 0) {
                    gameResult.showResource(val);
                    gameResult.millionaireMediumCounter++;
                    Editor edit = gameResult.preferences.edit();
                    edit.putInt("go_millionaire_medium_counter", gameResult.millionaireMediumCounter);
                    edit.commit();
                }
                // Falls back to score_med only after a failed lookup with the counter still at 1.
                if (gameResult.millionaireMediumCounter == 1 && val == 0) {
                    String score_type1 = "score_med" + gameResult.scoreMediumCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.scoreMediumCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("score_medium_counter", gameResult.scoreMediumCounter);
                        edit.commit();
                    } else if (gameResult.scoreMediumCounter != 1 && val1 == 0) {
                        // Shared medium series wrap; nothing is shown if score_med1 is missing.
                        gameResult.scoreMediumCounter = 1;
                        String score_type2 = "score_med" + gameResult.scoreMediumCounter;
                        int val2 = gameResult.getResourceId(score_type2);
                        if (val2 != 0) {
                            gameResult.showResource(val2);
                            gameResult.scoreMediumCounter++;

                            Editor edit = gameResult.preferences.edit();
                            edit.putInt("score_medium_counter", gameResult.scoreMediumCounter);
                            edit.commit();
                        }
                    }
                } else if (gameResult.millionaireMediumCounter != 1 && val == 0) {
                    // Restarts the millionaire medium series at entry 1.
                    gameResult.millionaireMediumCounter = 1;
                    String score_type1 = "millionaire_score_med" + gameResult.millionaireMediumCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.millionaireMediumCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("go_millionaire_medium_counter", gameResult.millionaireMediumCounter);
                        edit.commit();
                    }
                }
            } else if (score < 100) {
                //high score
                String score_type = "millionaire_score_high" + gameResult.millionaireHighCounter;
                // High millionaire entry for levels giving above 70 and below 100 percent.
                int val = gameResult.getResourceId(score_type);
                if (val != 0) {
                    gameResult.showResource(val);
                    gameResult.millionaireHighCounter++;
                    Editor edit = gameResult.preferences.edit();
                    edit.putInt("go_millionaire_high_counter", gameResult.millionaireHighCounter);
                    edit.commit();
                }
                // Falls back to score_high when millionaire_score_high1 is missing.
                if (gameResult.millionaireHighCounter == 1 && val == 0) {
                    String score_type1 = "score_high" + gameResult.scoreHighCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.scoreHighCounter++;
                        Editor edit = gameResult.preferences.edit();

                        edit.putInt("score_high_counter", gameResult.scoreHighCounter);
                        edit.commit();
                    } else if (gameResult.scoreHighCounter != 1 && val1 == 0) {
                        // Shared high series wrap for the Go Millionaire fallback.
                        gameResult.scoreHighCounter = 1;
                        String score_type2 = "score_high" + gameResult.scoreHighCounter;
                        int val2 = gameResult.getResourceId(score_type2);
                        if (val2 != 0) {
                            gameResult.showResource(val2);
                            gameResult.scoreHighCounter++;
                            Editor edit = gameResult.preferences.edit();

                            edit.putInt("score_high_counter", gameResult.scoreHighCounter);
                            edit.commit();
                        }
                    }
                } else if (gameResult.millionaireHighCounter != 1 && val == 0) {
                    // Restarts the millionaire high series at entry 1.
                    gameResult.millionaireHighCounter = 1;
                    String score_type1 = "millionaire_score_high" + gameResult.millionaireHighCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.millionaireHighCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("go_millionaire_high_counter", gameResult.millionaireHighCounter);
                        edit.commit();
                    }
                }
            } else {
                //win score
                String score_type = "millionaire_score_win" + gameResult.millionaireWinCounter;
                // Win millionaire entry, reached when the higher level gives 100 percent or more.
                int val = gameResult.getResourceId(score_type);
                if (val != 0) {
                    gameResult.showResource(val);
                    gameResult.millionaireWinCounter++;
                    Editor edit = gameResult.preferences.edit();
                    edit.putInt("go_millionaire_win_counter", gameResult.millionaireWinCounter);
                    edit.commit();
                }
                // Falls back to score_win when the millionaire win series has no first entry.
                if (gameResult.millionaireWinCounter == 1 && val == 0) {
                    String score_type1 = "score_win" + gameResult.scoreWinCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.scoreWinCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("score_win_counter", gameResult.scoreWinCounter);
                        edit.commit();
                    } else if (gameResult.scoreWinCounter != 1 && val1 == 0) {
                        // Shared win series wrap; one retry of score_win1.
                        gameResult.scoreWinCounter = 1;
                        String score_type2 = "score_win" + gameResult.scoreWinCounter;
                        int val2 = gameResult.getResourceId(score_type2);
                        if (val2 != 0) {
                            gameResult.showResource(val2);
                            gameResult.scoreWinCounter++;
                            Editor edit = gameResult.preferences.edit();
                            edit.putInt("score_win_counter", gameResult.scoreWinCounter);
                            edit.commit();
                        }
                    }
                } else if (gameResult.millionaireWinCounter != 1 && val == 0) {
                    // Restarts the millionaire win series at entry 1.
                    gameResult.millionaireWinCounter = 1;
                    String score_type1 = "millionaire_score_win" + gameResult.millionaireWinCounter;
                    int val1 = gameResult.getResourceId(score_type1);
                    if (val1 != 0) {
                        gameResult.showResource(val1);
                        gameResult.millionaireWinCounter++;
                        Editor edit = gameResult.preferences.edit();
                        edit.putInt("go_millionaire_win_counter", gameResult.millionaireWinCounter);
                        edit.commit();
                    }
                }
            }
        }
        // Reports the result after the resource step: category from the strPlatformTopic string,
        // action "Game_End", the game type as label, and the score cast to int, which truncates so
        // 66.67 becomes 66. For Bet Big, Go Fast and Go Millionaire the value is the scaled score,
        // not the raw points.
        gameResult.tracker.trackEvent(gameResult.context.getString(R.string.strPlatformTopic), "Game_End", gameResult.gameType, (int) score);
        // The reload runs on this thread, and the flag is cleared only after reloadData returns,
        // so it stays set if reloadData throws.
        if (gameResult.reloadPending) {
            gameResult.reloadData();
            gameResult.reloadPending = false;
        }
        // Increment the per-session and total game counters.
        SQLiteDatabase db2 = gameResult.dbHelper.getWritableDatabase();
        if (!db2.isOpen()) {
            gameResult.dbHelper.open();
        }
        int app_current_session_games = 0;
        // Only the first row's value is used below, while the later update writes to every row.
        Cursor cu = db2.rawQuery("select " + "app_current_session_games" + " from " + "google_analytics", null);
        // With no rows the count starts from 0, but the update below then has no row to change, so
        // nothing is stored.
        if (cu.getCount() != 0) {
            cu.moveToFirst();
            app_current_session_games = cu.getInt(0);
        } else {
            app_current_session_games = 0;
        }
        cu.close();
        // This handle is closed here, and a new one is fetched before the update.
        db2.close();
        if (db2.isOpen()) {
            gameResult.dbHelper.close();
        }

        SQLiteDatabase db3 = gameResult.dbHelper.getWritableDatabase();
        if (!db3.isOpen()) {
            gameResult.dbHelper.open();
        }
        ContentValues values = new ContentValues();
        // A stored 4 is read, becomes 5 and is written back.
        app_current_session_games++;
        values.put("app_current_session_games", app_current_session_games);
        // A null where clause and null arguments make the update apply the new value to every row
        // of the table.
        db3.update("google_analytics", values, null, null);

        db3.close();
        if (db3.isOpen()) {
            gameResult.dbHelper.close();
        }

        SQLiteDatabase db4 = gameResult.dbHelper.getWritableDatabase();
        if (!db4.isOpen()) {
            gameResult.dbHelper.open();
        }
        // The total count follows the same read-then-update pattern using app_total_games; an
        // empty table leaves it at 0 before the increment.
        cu = db4.rawQuery("select " + "app_total_games" + " from " + "google_analytics", null);
        int app_total_games = 0;
        if (cu.getCount() != 0) {
            cu.moveToFirst();
            app_total_games = cu.getInt(0);
        }
        cu.close();
        db4.close();
        if (db4.isOpen()) {
            gameResult.dbHelper.close();
        }

        SQLiteDatabase db5 = gameResult.dbHelper.getWritableDatabase();
        if (!db5.isOpen()) {
            gameResult.dbHelper.open();
        }
        ContentValues values1 = new ContentValues();
        // A stored total of 27 becomes 28.
        app_total_games++;
        values1.put("app_total_games", app_total_games);
        // As with the session count, every row receives the new total.
        db5.update("google_analytics", values1, null, null);
        // Last close of run; nothing is returned, and the only visible results are the resource
        // shown, the committed counters, the tracker event and these table values.
        db5.close();
        if (db5.isOpen()) {
            gameResult.dbHelper.close();
        }
    }
}
