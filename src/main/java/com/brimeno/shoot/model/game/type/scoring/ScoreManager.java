/*
 * Holds the fixed list of 23 SOLO_SCORE challenges, the high scores recorded against them, and the
 * file those scores live in. The single instance is built lazily. Its constructor registers the
 * Kryo classes, appends each ScoringRule with its time limit and bot spawners, loads the map of
 * every rule that has one, and then reads the score file, so later calls find both the rules and
 * the score data ready. Loading binds a HighScoreList from the ScoreData to each rule and writes
 * the file back whenever a list had to be created. Navigation helpers walk the list by position
 * and skip rules without a map; qualifiesForScore and recordScore compare and store results in the
 * ScoreData lists, while the reset and record setters work on each rule's local scores and do not
 * save.
 */
package com.brimeno.shoot.model.game.type.scoring;

import com.brimeno.shoot.engine.config.ConfigFile;
import com.brimeno.shoot.model.creature.bot.config.BotConfig;
import com.brimeno.shoot.model.creature.bot.config.BotSpawner;
import com.brimeno.shoot.model.creature.bot.config.BotWeights;
import com.brimeno.shoot.model.entity.pickable.PickableType;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.save.HighScore;
import com.brimeno.shoot.model.save.HighScoreList;
import com.brimeno.shoot.model.save.ScoreData;
import com.brimeno.shoot.network.serializers.ScoreDataSerializer;
import com.brimeno.shoot.util.math.MathUtil;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Manages the SOLO HIGH challenge definitions, progress tracking, and
 * high score persistence.
 */
public final class ScoreManager
{
    /**
     * Lazily created single instance. getInstance fills it on the first call, and every later call
     * returns the same object.
     */
    private static ScoreManager instance;

    /**
     * Raw list of ScoringRule objects in the order they were added, and the casts elsewhere depend
     * on nothing else being put in it. The position in this list is what the index helpers and
     * getNextChallenge work with. The constructor passes each rule a last argument equal to that
     * position, from 0 for HIGH-01 to 22 for HIGH-23.
     */
    private List challenges;
    /**
     * Score data read from and written to scoresFilePath. loadScores makes sure it is non-null
     * once construction ends, and the HighScoreList objects it holds are the ones handed to the
     * rules through setOnlineScores.
     */
    private ScoreData scoreData;
    /**
     * One Kryo instance serves both reading and writing. It must carry the same registrations in
     * both directions, which is why the constructor sets it up first, before loadScores runs.
     */
    private Kryo kryo;

    /**
     * Path of the score file, fixed when the class is initialised. The base directory and the file
     * name are joined by plain concatenation with no separator added, so the result depends on
     * exactly what getBaseDir returns at that moment.
     */
    private static String scoresFilePath = ConfigFile.getBaseDir() + "scores.data";

    /**
     * Returns the shared manager and creates it on first use. That first call does all of the
     * constructor's work: it builds 23 challenges, loads their maps and reads the score file. If
     * the constructor throws, instance stays null and the next call tries again from the start.
     */
    public static ScoreManager getInstance()
    {
        if ( instance == null )
        {
            instance = new ScoreManager();
        }
        return instance;
    }

    /**
     * Returns the field itself, not a copy. A caller that adds, removes or reorders entries
     * changes what the index helpers, getNextChallenge and findChallengeById see from then on.
     */
    public final List getChallenges()
    {
        return this.challenges;
    }

    /**
     * Private, so only getInstance creates the manager. Order matters here. Kryo must be
     * registered before loadScores reads the file. Every challenge must already be in the list
     * when loadScores runs, because ensureHighScoreLists binds a score list only to the rules
     * present at that moment.
     */
    private ScoreManager()
    {
        this.kryo = new Kryo();
        // ScoreData is read and written through a ScoreDataSerializer built with this Kryo, while
        // HighScoreList and HighScore use Kryo's default handling. Registrations without explicit
        // ids take ids in call order, so these three calls must keep their order, or files already
        // written may stop reading back.
        this.kryo.register(ScoreData.class, new ScoreDataSerializer(this.kryo, ScoreData.class));
        this.kryo.register(HighScoreList.class);
        this.kryo.register(HighScore.class);

        // Filled by the blocks below. Each block builds one ScoringRule, sets its time limit, adds
        // its bot spawners and appends the rule, so a rule's list position follows the order of
        // the blocks.
        this.challenges = new ArrayList();
        // Empty placeholder that keeps scoreData non-null when no score file exists. loadScores
        // replaces it only after it reads a file successfully.
        this.scoreData = new ScoreData();

        // HIGH-01 at position 0: one bot, limit 60, difficulty 1/22 ≈ 0.045. Keep the last
        // constructor argument equal to the list position, because getNextChallenge passes
        // current.getIndex() straight to findNextPlayableIndex as a list position.
        ScoringRule spt01 = new ScoringRule("HIGH-01",
                "/maps/dm01.map", GameMode.SOLO_SCORE, 0);
        spt01.setTimeLimit(60);
        // BOT_NAMES is indexed directly with values up to 21 across these blocks, so it needs at
        // least 22 entries, or construction fails with ArrayIndexOutOfBoundsException. Every
        // spawner in a block gets the same difficulty, which difficultyForLevel computes from the
        // 1-based challenge number.
        spt01.addBot(new BotSpawner(BotConfig.BOT_NAMES[0], difficultyForLevel(1),
                BotWeights.create(1L, PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F)));
        this.challenges.add(spt01);

        // HIGH-02 at position 1: a single bot given W_BIG_MAMA weights, limit 90, difficulty 2/22
        // ≈ 0.091.
        ScoringRule spt02 = new ScoringRule("HIGH-02",
                "/maps/dm02.map", GameMode.SOLO_SCORE, 1);
        spt02.setTimeLimit(90);
        spt02.addBot(new BotSpawner(BotConfig.BOT_NAMES[1], difficultyForLevel(2),
                BotWeights.create(1L, PickableType.W_BIG_MAMA,
                        1.0F, 0.5F)));
        this.challenges.add(spt02);

        // HIGH-03 at position 2: one bot given W_SHOT_GUN weights, limit 90, difficulty 3/22 ≈
        // 0.136.
        ScoringRule spt03 = new ScoringRule("HIGH-03",
                "/maps/dm03.map", GameMode.SOLO_SCORE, 2);
        spt03.setTimeLimit(90);
        spt03.addBot(new BotSpawner(BotConfig.BOT_NAMES[2], difficultyForLevel(3),
                BotWeights.create(1L, PickableType.W_SHOT_GUN,
                        1.0F, 0.5F)));
        this.challenges.add(spt03);

        // HIGH-04 at position 3 is the first challenge with two bots. Both are given
        // W_ROCKET_LAUNCHER weights and difficulty 4/22 ≈ 0.182, and the limit stays at 90.
        ScoringRule spt04 = new ScoringRule("HIGH-04",
                "/maps/dm04.map", GameMode.SOLO_SCORE, 3);
        spt04.setTimeLimit(90);
        spt04.addBot(new BotSpawner(BotConfig.BOT_NAMES[4], difficultyForLevel(4),
                BotWeights.create(1L, PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F)));
        // Second spawner for the same rule. addBot is called once per bot, in the order the bots
        // are listed.
        spt04.addBot(new BotSpawner(BotConfig.BOT_NAMES[7], difficultyForLevel(4),
                BotWeights.create(1L, PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F)));
        this.challenges.add(spt04);

        // HIGH-05 at position 4: three bots at 5/22 ≈ 0.227, limit 120. Across the list the limits
        // step through 60, 90, 120, 130, 180, 200 and 240, and each challenge's limit is equal to
        // or higher than the one before it.
        ScoringRule spt05 = new ScoringRule("HIGH-05",
                "/maps/dm05.map", GameMode.SOLO_SCORE, 4);
        spt05.setTimeLimit(120);
        spt05.addBot(new BotSpawner(BotConfig.BOT_NAMES[3], difficultyForLevel(5),
                BotWeights.create(1L, PickableType.W_BIG_MAMA,
                        1.0F, 0.5F)));
        spt05.addBot(new BotSpawner(BotConfig.BOT_NAMES[6], difficultyForLevel(5),
                BotWeights.create(1L, PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F)));
        spt05.addBot(new BotSpawner(BotConfig.BOT_NAMES[9], difficultyForLevel(5),
                BotWeights.create(1L, PickableType.W_RED_PLASMA,
                        1.0F, 0.5F)));
        this.challenges.add(spt05);

        // HIGH-06 at position 5: four bots at 6/22 ≈ 0.273, limit 120. Two of them take W_SHOT_GUN
        // weights.
        ScoringRule spt06 = new ScoringRule("HIGH-06",
                "/maps/dm06.map", GameMode.SOLO_SCORE, 5);
        spt06.setTimeLimit(120);
        spt06.addBot(new BotSpawner(BotConfig.BOT_NAMES[5], difficultyForLevel(6),
                BotWeights.create(1L, PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F)));
        spt06.addBot(new BotSpawner(BotConfig.BOT_NAMES[8], difficultyForLevel(6),
                BotWeights.create(1L, PickableType.W_SHOT_GUN,
                        1.0F, 0.5F)));
        spt06.addBot(new BotSpawner(BotConfig.BOT_NAMES[10], difficultyForLevel(6),
                BotWeights.create(1L, PickableType.W_SHOT_GUN,
                        1.0F, 0.5F)));
        spt06.addBot(new BotSpawner(BotConfig.BOT_NAMES[12], difficultyForLevel(6),
                BotWeights.create(1L, PickableType.W_BOUNCE_BABY,
                        1.0F, 0.5F)));
        this.challenges.add(spt06);

        // HIGH-07 at position 6: five bots at 7/22 ≈ 0.318, limit 120. W_BLASTER and W_MACHINE_GUN
        // weights appear here for the first time.
        ScoringRule spt07 = new ScoringRule("HIGH-07",
                "/maps/dm07.map", GameMode.SOLO_SCORE, 6);
        spt07.setTimeLimit(120);
        spt07.addBot(new BotSpawner(BotConfig.BOT_NAMES[11], difficultyForLevel(7),
                BotWeights.create(1L, PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F)));
        spt07.addBot(new BotSpawner(BotConfig.BOT_NAMES[13], difficultyForLevel(7),
                BotWeights.create(1L, PickableType.W_BLASTER,
                        1.0F, 0.5F)));
        spt07.addBot(new BotSpawner(BotConfig.BOT_NAMES[14], difficultyForLevel(7),
                BotWeights.create(1L, PickableType.W_SHOT_GUN,
                        1.0F, 0.5F)));
        spt07.addBot(new BotSpawner(BotConfig.BOT_NAMES[16], difficultyForLevel(7),
                BotWeights.create(1L, PickableType.W_MACHINE_GUN,
                        1.0F, 0.5F)));
        spt07.addBot(new BotSpawner(BotConfig.BOT_NAMES[19], difficultyForLevel(7),
                BotWeights.create(1L, PickableType.W_BIG_MAMA,
                        1.0F, 0.5F)));
        this.challenges.add(spt07);

        // HIGH-08 at position 7: six bots at 8/22 ≈ 0.364, limit 120. Bot counts do not only grow:
        // HIGH-09 to HIGH-13 drop back to five, four and then three.
        ScoringRule spt08 = new ScoringRule("HIGH-08",
                "/maps/dm08.map", GameMode.SOLO_SCORE, 7);
        spt08.setTimeLimit(120);
        spt08.addBot(new BotSpawner(BotConfig.BOT_NAMES[3], difficultyForLevel(8),
                BotWeights.create(1L, PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F)));
        spt08.addBot(new BotSpawner(BotConfig.BOT_NAMES[15], difficultyForLevel(8),
                BotWeights.create(1L, PickableType.W_BOUNCE_BABY,
                        1.0F, 0.5F)));
        spt08.addBot(new BotSpawner(BotConfig.BOT_NAMES[6], difficultyForLevel(8),
                BotWeights.create(1L, PickableType.W_SHOT_GUN,
                        1.0F, 0.5F)));
        spt08.addBot(new BotSpawner(BotConfig.BOT_NAMES[18], difficultyForLevel(8),
                BotWeights.create(1L, PickableType.W_BIG_MAMA,
                        1.0F, 0.5F)));
        spt08.addBot(new BotSpawner(BotConfig.BOT_NAMES[21], difficultyForLevel(8),
                BotWeights.create(1L, PickableType.W_RED_PLASMA,
                        1.0F, 0.5F)));
        spt08.addBot(new BotSpawner(BotConfig.BOT_NAMES[17], difficultyForLevel(8),
                BotWeights.create(1L, PickableType.W_SHOT_GUN,
                        1.0F, 0.5F)));
        this.challenges.add(spt08);

        // HIGH-09 at position 8: five bots at 9/22 ≈ 0.409, limit 120. This is the first use of
        // W_RAIL_GUN weights.
        ScoringRule spt09 = new ScoringRule("HIGH-09",
                "/maps/dm09.map", GameMode.SOLO_SCORE, 8);
        spt09.setTimeLimit(120);
        spt09.addBot(new BotSpawner(BotConfig.BOT_NAMES[5], difficultyForLevel(9),
                BotWeights.create(1L, PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F)));
        spt09.addBot(new BotSpawner(BotConfig.BOT_NAMES[11], difficultyForLevel(9),
                BotWeights.create(1L, PickableType.W_BOUNCE_BABY,
                        1.0F, 0.5F)));
        spt09.addBot(new BotSpawner(BotConfig.BOT_NAMES[7], difficultyForLevel(9),
                BotWeights.create(1L, PickableType.W_RAIL_GUN,
                        1.0F, 0.5F)));
        spt09.addBot(new BotSpawner(BotConfig.BOT_NAMES[9], difficultyForLevel(9),
                BotWeights.create(1L, PickableType.W_BIG_MAMA,
                        1.0F, 0.5F)));
        spt09.addBot(new BotSpawner(BotConfig.BOT_NAMES[19], difficultyForLevel(9),
                BotWeights.create(1L, PickableType.W_BLASTER,
                        1.0F, 0.5F)));
        this.challenges.add(spt09);

        // HIGH-10 at position 9: four bots at 10/22 ≈ 0.455. The last two pass 1.2F as the third
        // BotWeights argument, where every earlier spawner passed 1.0F.
        ScoringRule spt10 = new ScoringRule("HIGH-10",
                "/maps/dm10.map", GameMode.SOLO_SCORE, 9);
        spt10.setTimeLimit(120);
        spt10.addBot(new BotSpawner(BotConfig.BOT_NAMES[20], difficultyForLevel(10),
                BotWeights.create(1L, PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F)));
        spt10.addBot(new BotSpawner(BotConfig.BOT_NAMES[18], difficultyForLevel(10),
                BotWeights.create(1L, PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F)));
        spt10.addBot(new BotSpawner(BotConfig.BOT_NAMES[0], difficultyForLevel(10),
                BotWeights.create(1L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt10.addBot(new BotSpawner(BotConfig.BOT_NAMES[14], difficultyForLevel(10),
                BotWeights.create(1L, PickableType.W_BIG_MAMA,
                        1.2F, 0.5F)));
        this.challenges.add(spt10);

        // HIGH-11 at position 10: three bots at exactly 11/22 = 0.5. This is the last challenge
        // with the 120 limit.
        ScoringRule spt11 = new ScoringRule("HIGH-11",
                "/maps/dm11.map", GameMode.SOLO_SCORE, 10);
        spt11.setTimeLimit(120);
        spt11.addBot(new BotSpawner(BotConfig.BOT_NAMES[15], difficultyForLevel(11),
                BotWeights.create(1L, PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F)));
        spt11.addBot(new BotSpawner(BotConfig.BOT_NAMES[13], difficultyForLevel(11),
                BotWeights.create(1L, PickableType.W_RED_PLASMA,
                        1.2F, 0.5F)));
        spt11.addBot(new BotSpawner(BotConfig.BOT_NAMES[16], difficultyForLevel(11),
                BotWeights.create(1L, PickableType.W_BIG_MAMA,
                        1.2F, 0.5F)));
        this.challenges.add(spt11);

        // HIGH-12 at position 11: three bots at 12/22 ≈ 0.545. From here to HIGH-17 the limit is
        // 130, and every bot's first BotWeights argument is 2L instead of 1L.
        ScoringRule spt12 = new ScoringRule("HIGH-12",
                "/maps/dm12.map", GameMode.SOLO_SCORE, 11);
        spt12.setTimeLimit(130);
        spt12.addBot(new BotSpawner(BotConfig.BOT_NAMES[2], difficultyForLevel(12),
                BotWeights.create(2L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt12.addBot(new BotSpawner(BotConfig.BOT_NAMES[5], difficultyForLevel(12),
                BotWeights.create(2L, PickableType.W_RED_PLASMA,
                        1.2F, 0.5F)));
        spt12.addBot(new BotSpawner(BotConfig.BOT_NAMES[7], difficultyForLevel(12),
                BotWeights.create(2L, PickableType.W_BIG_MAMA,
                        1.2F, 0.5F)));
        this.challenges.add(spt12);

        // HIGH-13 at position 12: three bots at 13/22 ≈ 0.591, all with 2L and 1.2F.
        ScoringRule spt13 = new ScoringRule("HIGH-13",
                "/maps/dm13.map", GameMode.SOLO_SCORE, 12);
        spt13.setTimeLimit(130);
        spt13.addBot(new BotSpawner(BotConfig.BOT_NAMES[6], difficultyForLevel(13),
                BotWeights.create(2L, PickableType.W_BIG_MAMA,
                        1.2F, 0.5F)));
        spt13.addBot(new BotSpawner(BotConfig.BOT_NAMES[9], difficultyForLevel(13),
                BotWeights.create(2L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt13.addBot(new BotSpawner(BotConfig.BOT_NAMES[3], difficultyForLevel(13),
                BotWeights.create(2L, PickableType.W_RED_PLASMA,
                        1.2F, 0.5F)));
        this.challenges.add(spt13);

        // HIGH-14 at position 13: six bots at 14/22 ≈ 0.636, limit 130.
        ScoringRule spt14 = new ScoringRule("HIGH-14",
                "/maps/dm14.map", GameMode.SOLO_SCORE, 13);
        spt14.setTimeLimit(130);
        spt14.addBot(new BotSpawner(BotConfig.BOT_NAMES[13], difficultyForLevel(14),
                BotWeights.create(2L, PickableType.W_BIG_MAMA,
                        1.2F, 0.5F)));
        spt14.addBot(new BotSpawner(BotConfig.BOT_NAMES[12], difficultyForLevel(14),
                BotWeights.create(2L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt14.addBot(new BotSpawner(BotConfig.BOT_NAMES[18], difficultyForLevel(14),
                BotWeights.create(2L, PickableType.W_RED_PLASMA,
                        1.2F, 0.5F)));
        spt14.addBot(new BotSpawner(BotConfig.BOT_NAMES[21], difficultyForLevel(14),
                BotWeights.create(2L, PickableType.W_RAIL_GUN,
                        1.2F, 0.5F)));
        spt14.addBot(new BotSpawner(BotConfig.BOT_NAMES[0], difficultyForLevel(14),
                BotWeights.create(2L, PickableType.W_BOUNCE_BABY,
                        1.2F, 0.5F)));
        spt14.addBot(new BotSpawner(BotConfig.BOT_NAMES[1], difficultyForLevel(14),
                BotWeights.create(2L, PickableType.W_MACHINE_GUN,
                        1.2F, 0.5F)));
        this.challenges.add(spt14);

        // HIGH-15 at position 14: ten bots at 15/22 ≈ 0.682, limit 130. One weapon type can serve
        // several bots in a single challenge; here W_BIG_MAMA, W_RED_PLASMA and W_SHOT_GUN each
        // appear twice.
        ScoringRule spt15 = new ScoringRule("HIGH-15",
                "/maps/dm15.map", GameMode.SOLO_SCORE, 14);
        spt15.setTimeLimit(130);
        spt15.addBot(new BotSpawner(BotConfig.BOT_NAMES[5], difficultyForLevel(15),
                BotWeights.create(2L, PickableType.W_BIG_MAMA,
                        1.2F, 0.5F)));
        spt15.addBot(new BotSpawner(BotConfig.BOT_NAMES[6], difficultyForLevel(15),
                BotWeights.create(2L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt15.addBot(new BotSpawner(BotConfig.BOT_NAMES[9], difficultyForLevel(15),
                BotWeights.create(2L, PickableType.W_RED_PLASMA,
                        1.2F, 0.5F)));
        spt15.addBot(new BotSpawner(BotConfig.BOT_NAMES[10], difficultyForLevel(15),
                BotWeights.create(2L, PickableType.W_MACHINE_GUN,
                        1.2F, 0.5F)));
        spt15.addBot(new BotSpawner(BotConfig.BOT_NAMES[12], difficultyForLevel(15),
                BotWeights.create(2L, PickableType.W_BOUNCE_BABY,
                        1.2F, 0.5F)));
        spt15.addBot(new BotSpawner(BotConfig.BOT_NAMES[17], difficultyForLevel(15),
                BotWeights.create(2L, PickableType.W_RAIL_GUN,
                        1.2F, 0.5F)));
        spt15.addBot(new BotSpawner(BotConfig.BOT_NAMES[19], difficultyForLevel(15),
                BotWeights.create(2L, PickableType.W_RED_PLASMA,
                        1.2F, 0.5F)));
        spt15.addBot(new BotSpawner(BotConfig.BOT_NAMES[4], difficultyForLevel(15),
                BotWeights.create(2L, PickableType.W_BIG_MAMA,
                        1.2F, 0.5F)));
        spt15.addBot(new BotSpawner(BotConfig.BOT_NAMES[2], difficultyForLevel(15),
                BotWeights.create(2L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt15.addBot(new BotSpawner(BotConfig.BOT_NAMES[3], difficultyForLevel(15),
                BotWeights.create(2L, PickableType.W_BLASTER,
                        1.2F, 0.5F)));
        this.challenges.add(spt15);

        // HIGH-16 at position 15: seven bots at 16/22 ≈ 0.727, limit 130.
        ScoringRule spt16 = new ScoringRule("HIGH-16",
                "/maps/dm16.map", GameMode.SOLO_SCORE, 15);
        spt16.setTimeLimit(130);
        spt16.addBot(new BotSpawner(BotConfig.BOT_NAMES[7], difficultyForLevel(16),
                BotWeights.create(2L, PickableType.W_BIG_MAMA,
                        1.2F, 0.5F)));
        spt16.addBot(new BotSpawner(BotConfig.BOT_NAMES[8], difficultyForLevel(16),
                BotWeights.create(2L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt16.addBot(new BotSpawner(BotConfig.BOT_NAMES[2], difficultyForLevel(16),
                BotWeights.create(2L, PickableType.W_RED_PLASMA,
                        1.2F, 0.5F)));
        spt16.addBot(new BotSpawner(BotConfig.BOT_NAMES[1], difficultyForLevel(16),
                BotWeights.create(2L, PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F)));
        spt16.addBot(new BotSpawner(BotConfig.BOT_NAMES[9], difficultyForLevel(16),
                BotWeights.create(2L, PickableType.W_RAIL_GUN,
                        1.2F, 0.5F)));
        spt16.addBot(new BotSpawner(BotConfig.BOT_NAMES[4], difficultyForLevel(16),
                BotWeights.create(2L, PickableType.W_RED_PLASMA,
                        1.2F, 0.5F)));
        spt16.addBot(new BotSpawner(BotConfig.BOT_NAMES[16], difficultyForLevel(16),
                BotWeights.create(2L, PickableType.W_BOUNCE_BABY,
                        1.2F, 0.5F)));
        this.challenges.add(spt16);

        // HIGH-17 at position 16: seven bots at 17/22 ≈ 0.773. Name indexes 10, 4 and 12 are each
        // used twice, so only four distinct names appear, and addBot is handed every spawner as
        // built.
        ScoringRule spt17 = new ScoringRule("HIGH-17",
                "/maps/dm17.map", GameMode.SOLO_SCORE, 16);
        spt17.setTimeLimit(130);
        spt17.addBot(new BotSpawner(BotConfig.BOT_NAMES[5], difficultyForLevel(17),
                BotWeights.create(2L, PickableType.W_BIG_MAMA,
                        1.2F, 0.5F)));
        spt17.addBot(new BotSpawner(BotConfig.BOT_NAMES[10], difficultyForLevel(17),
                BotWeights.create(2L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt17.addBot(new BotSpawner(BotConfig.BOT_NAMES[4], difficultyForLevel(17),
                BotWeights.create(2L, PickableType.W_RED_PLASMA,
                        1.2F, 0.5F)));
        spt17.addBot(new BotSpawner(BotConfig.BOT_NAMES[12], difficultyForLevel(17),
                BotWeights.create(2L, PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F)));
        spt17.addBot(new BotSpawner(BotConfig.BOT_NAMES[10], difficultyForLevel(17),
                BotWeights.create(2L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt17.addBot(new BotSpawner(BotConfig.BOT_NAMES[4], difficultyForLevel(17),
                BotWeights.create(2L, PickableType.W_RAIL_GUN,
                        1.2F, 0.5F)));
        spt17.addBot(new BotSpawner(BotConfig.BOT_NAMES[12], difficultyForLevel(17),
                BotWeights.create(2L, PickableType.W_BIG_MAMA,
                        1.2F, 0.5F)));
        this.challenges.add(spt17);

        // HIGH-18 at position 17: eight bots at 18/22 ≈ 0.818, limit 180. The first BotWeights
        // argument climbs 2, 3, 4, 5, 6, 6, 6, 6 across the bots, and name index 7 is used twice.
        ScoringRule spt18 = new ScoringRule("HIGH-18",
                "/maps/dm18.map", GameMode.SOLO_SCORE, 17);
        spt18.setTimeLimit(180);
        spt18.addBot(new BotSpawner(BotConfig.BOT_NAMES[6], difficultyForLevel(18),
                BotWeights.create(2L, PickableType.W_BIG_MAMA,
                        1.2F, 0.5F)));
        spt18.addBot(new BotSpawner(BotConfig.BOT_NAMES[7], difficultyForLevel(18),
                BotWeights.create(3L, PickableType.W_RAIL_GUN,
                        1.2F, 0.5F)));
        spt18.addBot(new BotSpawner(BotConfig.BOT_NAMES[8], difficultyForLevel(18),
                BotWeights.create(4L, PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F)));
        spt18.addBot(new BotSpawner(BotConfig.BOT_NAMES[9], difficultyForLevel(18),
                BotWeights.create(5L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt18.addBot(new BotSpawner(BotConfig.BOT_NAMES[1], difficultyForLevel(18),
                BotWeights.create(6L, PickableType.W_RED_PLASMA,
                        1.2F, 0.5F)));
        // Passes 0.5F as the third argument, where the other bots in this challenge pass 1.2F.
        spt18.addBot(new BotSpawner(BotConfig.BOT_NAMES[4], difficultyForLevel(18),
                BotWeights.create(6L, PickableType.W_MACHINE_GUN,
                        0.5F, 0.5F)));
        spt18.addBot(new BotSpawner(BotConfig.BOT_NAMES[7], difficultyForLevel(18),
                BotWeights.create(6L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        // The only spawner whose last two BotWeights arguments are 0.2F and 1.5F; every other
        // spawner passes 0.5F last.
        spt18.addBot(new BotSpawner(BotConfig.BOT_NAMES[12], difficultyForLevel(18),
                BotWeights.create(6L, PickableType.W_BOUNCE_BABY,
                        0.2F, 1.5F)));
        this.challenges.add(spt18);

        // HIGH-19 at position 18: six bots at 19/22 ≈ 0.864, limit 200. Only the first bot keeps
        // 2L and 1.2F; the other five go back to 1L and 1.0F.
        ScoringRule spt19 = new ScoringRule("HIGH-19",
                "/maps/dm19.map", GameMode.SOLO_SCORE, 18);
        spt19.setTimeLimit(200);
        spt19.addBot(new BotSpawner(BotConfig.BOT_NAMES[8], difficultyForLevel(19),
                BotWeights.create(2L, PickableType.W_BIG_MAMA,
                        1.2F, 0.5F)));
        spt19.addBot(new BotSpawner(BotConfig.BOT_NAMES[7], difficultyForLevel(19),
                BotWeights.create(1L, PickableType.W_RAIL_GUN,
                        1.0F, 0.5F)));
        spt19.addBot(new BotSpawner(BotConfig.BOT_NAMES[9], difficultyForLevel(19),
                BotWeights.create(1L, PickableType.W_BOUNCE_BABY,
                        1.0F, 0.5F)));
        spt19.addBot(new BotSpawner(BotConfig.BOT_NAMES[19], difficultyForLevel(19),
                BotWeights.create(1L, PickableType.W_SHOT_GUN,
                        1.0F, 0.5F)));
        spt19.addBot(new BotSpawner(BotConfig.BOT_NAMES[18], difficultyForLevel(19),
                BotWeights.create(1L, PickableType.W_SHOT_GUN,
                        1.0F, 0.5F)));
        spt19.addBot(new BotSpawner(BotConfig.BOT_NAMES[21], difficultyForLevel(19),
                BotWeights.create(1L, PickableType.W_RED_PLASMA,
                        1.0F, 0.5F)));
        this.challenges.add(spt19);

        // HIGH-20 at position 19: ten bots at 20/22 ≈ 0.909, limit 200. It mixes bots with 2L and
        // 1.2F and bots with 1L and 1.0F.
        ScoringRule spt20 = new ScoringRule("HIGH-20",
                "/maps/dm20.map", GameMode.SOLO_SCORE, 19);
        spt20.setTimeLimit(200);
        spt20.addBot(new BotSpawner(BotConfig.BOT_NAMES[10], difficultyForLevel(20),
                BotWeights.create(2L, PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F)));
        spt20.addBot(new BotSpawner(BotConfig.BOT_NAMES[12], difficultyForLevel(20),
                BotWeights.create(1L, PickableType.W_RAIL_GUN,
                        1.0F, 0.5F)));
        spt20.addBot(new BotSpawner(BotConfig.BOT_NAMES[15], difficultyForLevel(20),
                BotWeights.create(1L, PickableType.W_BIG_MAMA,
                        1.0F, 0.5F)));
        spt20.addBot(new BotSpawner(BotConfig.BOT_NAMES[16], difficultyForLevel(20),
                BotWeights.create(1L, PickableType.W_SHOT_GUN,
                        1.0F, 0.5F)));
        spt20.addBot(new BotSpawner(BotConfig.BOT_NAMES[17], difficultyForLevel(20),
                BotWeights.create(1L, PickableType.W_SHOT_GUN,
                        1.0F, 0.5F)));
        spt20.addBot(new BotSpawner(BotConfig.BOT_NAMES[20], difficultyForLevel(20),
                BotWeights.create(1L, PickableType.W_RED_PLASMA,
                        1.0F, 0.5F)));
        spt20.addBot(new BotSpawner(BotConfig.BOT_NAMES[8], difficultyForLevel(20),
                BotWeights.create(2L, PickableType.W_BIG_MAMA,
                        1.2F, 0.5F)));
        spt20.addBot(new BotSpawner(BotConfig.BOT_NAMES[7], difficultyForLevel(20),
                BotWeights.create(1L, PickableType.W_RAIL_GUN,
                        1.0F, 0.5F)));
        spt20.addBot(new BotSpawner(BotConfig.BOT_NAMES[4], difficultyForLevel(20),
                BotWeights.create(2L, PickableType.W_RED_PLASMA,
                        1.2F, 0.5F)));
        spt20.addBot(new BotSpawner(BotConfig.BOT_NAMES[11], difficultyForLevel(20),
                BotWeights.create(2L, PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F)));
        this.challenges.add(spt20);

        // HIGH-21 at position 20 has the most bots: fourteen at 21/22 ≈ 0.955, limit 240, all with
        // 2L and 1.2F.
        ScoringRule spt21 = new ScoringRule("HIGH-21",
                "/maps/dm21.map", GameMode.SOLO_SCORE, 20);
        spt21.setTimeLimit(240);
        spt21.addBot(new BotSpawner(BotConfig.BOT_NAMES[0], difficultyForLevel(21),
                BotWeights.create(2L, PickableType.W_BIG_MAMA,
                        1.2F, 0.5F)));
        spt21.addBot(new BotSpawner(BotConfig.BOT_NAMES[1], difficultyForLevel(21),
                BotWeights.create(2L, PickableType.W_RED_PLASMA,
                        1.2F, 0.5F)));
        spt21.addBot(new BotSpawner(BotConfig.BOT_NAMES[3], difficultyForLevel(21),
                BotWeights.create(2L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt21.addBot(new BotSpawner(BotConfig.BOT_NAMES[4], difficultyForLevel(21),
                BotWeights.create(2L, PickableType.W_BOUNCE_BABY,
                        1.2F, 0.5F)));
        spt21.addBot(new BotSpawner(BotConfig.BOT_NAMES[5], difficultyForLevel(21),
                BotWeights.create(2L, PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F)));
        spt21.addBot(new BotSpawner(BotConfig.BOT_NAMES[6], difficultyForLevel(21),
                BotWeights.create(2L, PickableType.W_RED_PLASMA,
                        1.2F, 0.5F)));
        spt21.addBot(new BotSpawner(BotConfig.BOT_NAMES[8], difficultyForLevel(21),
                BotWeights.create(2L, PickableType.W_RAIL_GUN,
                        1.2F, 0.5F)));
        spt21.addBot(new BotSpawner(BotConfig.BOT_NAMES[9], difficultyForLevel(21),
                BotWeights.create(2L, PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F)));
        spt21.addBot(new BotSpawner(BotConfig.BOT_NAMES[11], difficultyForLevel(21),
                BotWeights.create(2L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt21.addBot(new BotSpawner(BotConfig.BOT_NAMES[13], difficultyForLevel(21),
                BotWeights.create(2L, PickableType.W_RAIL_GUN,
                        1.2F, 0.5F)));
        spt21.addBot(new BotSpawner(BotConfig.BOT_NAMES[14], difficultyForLevel(21),
                BotWeights.create(2L, PickableType.W_MACHINE_GUN,
                        1.2F, 0.5F)));
        spt21.addBot(new BotSpawner(BotConfig.BOT_NAMES[19], difficultyForLevel(21),
                BotWeights.create(2L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt21.addBot(new BotSpawner(BotConfig.BOT_NAMES[20], difficultyForLevel(21),
                BotWeights.create(2L, PickableType.W_BOUNCE_BABY,
                        1.2F, 0.5F)));
        spt21.addBot(new BotSpawner(BotConfig.BOT_NAMES[17], difficultyForLevel(21),
                BotWeights.create(2L, PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F)));
        this.challenges.add(spt21);

        // HIGH-22 at position 21: ten bots at 22/22 = 1.0, the first challenge to reach the top of
        // the clamp range.
        ScoringRule spt22 = new ScoringRule("HIGH-22",
                "/maps/dm22.map", GameMode.SOLO_SCORE, 21);
        spt22.setTimeLimit(240);
        spt22.addBot(new BotSpawner(BotConfig.BOT_NAMES[1], difficultyForLevel(22),
                BotWeights.create(2L, PickableType.W_BIG_MAMA,
                        1.2F, 0.5F)));
        spt22.addBot(new BotSpawner(BotConfig.BOT_NAMES[4], difficultyForLevel(22),
                BotWeights.create(2L, PickableType.W_RAIL_GUN,
                        1.2F, 0.5F)));
        spt22.addBot(new BotSpawner(BotConfig.BOT_NAMES[9], difficultyForLevel(22),
                BotWeights.create(2L, PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F)));
        spt22.addBot(new BotSpawner(BotConfig.BOT_NAMES[8], difficultyForLevel(22),
                BotWeights.create(2L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt22.addBot(new BotSpawner(BotConfig.BOT_NAMES[15], difficultyForLevel(22),
                BotWeights.create(2L, PickableType.W_RED_PLASMA,
                        1.2F, 0.5F)));
        spt22.addBot(new BotSpawner(BotConfig.BOT_NAMES[19], difficultyForLevel(22),
                BotWeights.create(2L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt22.addBot(new BotSpawner(BotConfig.BOT_NAMES[14], difficultyForLevel(22),
                BotWeights.create(2L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt22.addBot(new BotSpawner(BotConfig.BOT_NAMES[12], difficultyForLevel(22),
                BotWeights.create(2L, PickableType.W_BIG_MAMA,
                        1.2F, 0.5F)));
        spt22.addBot(new BotSpawner(BotConfig.BOT_NAMES[20], difficultyForLevel(22),
                BotWeights.create(2L, PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F)));
        spt22.addBot(new BotSpawner(BotConfig.BOT_NAMES[18], difficultyForLevel(22),
                BotWeights.create(2L, PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F)));
        this.challenges.add(spt22);

        // HIGH-23 at position 22: twelve bots. 23/22 ≈ 1.045 is clamped back to 1.0, so these bots
        // get the same difficulty as those in HIGH-22.
        ScoringRule spt23 = new ScoringRule("HIGH-23",
                "/maps/dm23.map", GameMode.SOLO_SCORE, 22);
        spt23.setTimeLimit(240);
        spt23.addBot(new BotSpawner(BotConfig.BOT_NAMES[2], difficultyForLevel(23),
                BotWeights.create(2L, PickableType.W_BIG_MAMA,
                        1.2F, 0.5F)));
        spt23.addBot(new BotSpawner(BotConfig.BOT_NAMES[5], difficultyForLevel(23),
                BotWeights.create(2L, PickableType.W_RAIL_GUN,
                        1.2F, 0.5F)));
        spt23.addBot(new BotSpawner(BotConfig.BOT_NAMES[7], difficultyForLevel(23),
                BotWeights.create(2L, PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F)));
        spt23.addBot(new BotSpawner(BotConfig.BOT_NAMES[10], difficultyForLevel(23),
                BotWeights.create(2L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt23.addBot(new BotSpawner(BotConfig.BOT_NAMES[13], difficultyForLevel(23),
                BotWeights.create(2L, PickableType.W_RED_PLASMA,
                        1.2F, 0.5F)));
        spt23.addBot(new BotSpawner(BotConfig.BOT_NAMES[19], difficultyForLevel(23),
                BotWeights.create(2L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt23.addBot(new BotSpawner(BotConfig.BOT_NAMES[17], difficultyForLevel(23),
                BotWeights.create(2L, PickableType.W_SHOT_GUN,
                        1.2F, 0.5F)));
        spt23.addBot(new BotSpawner(BotConfig.BOT_NAMES[3], difficultyForLevel(23),
                BotWeights.create(2L, PickableType.W_BIG_MAMA,
                        1.2F, 0.5F)));
        spt23.addBot(new BotSpawner(BotConfig.BOT_NAMES[4], difficultyForLevel(23),
                BotWeights.create(2L, PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F)));
        spt23.addBot(new BotSpawner(BotConfig.BOT_NAMES[6], difficultyForLevel(23),
                BotWeights.create(2L, PickableType.W_RED_PLASMA,
                        1.2F, 0.5F)));
        spt23.addBot(new BotSpawner(BotConfig.BOT_NAMES[21], difficultyForLevel(23),
                BotWeights.create(2L, PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F)));
        spt23.addBot(new BotSpawner(BotConfig.BOT_NAMES[20], difficultyForLevel(23),
                BotWeights.create(2L, PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F)));
        // After this append the list holds 23 rules at positions 0 to 22.
        this.challenges.add(spt23);

        // Runs once every rule is in the list, so it loads maps for all of them. An exception from
        // a map load leaves the constructor before the score file is read.
        initPlayableBots();

        // Load high scores from file
        loadScores();
    }

    /**
     * Returns the index of the next challenge in the playable rotation,
     * or -1 if there is no next playable challenge after the given index.
     * A challenge is playable if it has a map.
     */
    public final int findNextPlayableIndex( int currentIndex )
    {
        // Starting at currentIndex + 1 means the current position itself is never returned.
        // Example: if positions 3 and 4 have no map and position 5 has one, currentIndex 2 gives
        // 5. A currentIndex of -1 starts the scan at 0, and a currentIndex at or past the last
        // position returns -1 without reading the list.
        for ( int i = currentIndex + 1; i < this.challenges.size(); i++ )
        {
            // The cast is the only type check, so an entry that is not a ScoringRule throws
            // ClassCastException.
            ScoringRule rule = (ScoringRule) this.challenges.get( i );
            // Only rules whose hasMap() is true count as playable; the loop steps over the others.
            if ( rule.hasMap() )
            {
                return i;
            }
        }
        // No rule after currentIndex has a map.
        return -1;
    }

    /**
     * Returns the index of the previous playable challenge, or -1.
     */
    public final int findPreviousPlayableIndex( int currentIndex )
    {
        // Scans downward from currentIndex - 1. currentIndex must not exceed the list size,
        // because a start at or past the size makes get throw IndexOutOfBoundsException. A
        // currentIndex of 0 or below returns -1 at once. Example: from 5, with position 4 lacking
        // a map and position 3 having one, the result is 3.
        for ( int i = currentIndex - 1; i >= 0; i-- )
        {
            ScoringRule rule = (ScoringRule) this.challenges.get( i );
            if ( rule.hasMap() )
            {
                return i;
            }
        }
        // No rule before currentIndex has a map.
        return -1;
    }

    /**
     * Returns the next playable SOLO HIGH challenge after the given one,
     * skipping challenges without maps. Falls back to the first challenge
     * when there is no next one.
     */
    public final ScoringRule getNextChallenge( ScoringRule current )
    {
        // Uses the rule's getIndex() as a list position, so this works only while each rule's
        // index matches where it sits in challenges.
        int nextIdx = findNextPlayableIndex( current.getIndex() );
        // findNextPlayableIndex returns either -1 or a value of at least currentIndex + 1, so for
        // any non-negative index this test amounts to checking for -1. Example: HIGH-23 at
        // position 22 scans from 23, finds nothing, gets -1 and falls through to position 0. The
        // fallback returns position 0 whether or not that rule has a map.
        if ( nextIdx > 0 ) // 0 is HIGH-01, never "next"
        {
            return (ScoringRule) this.challenges.get( nextIdx );
        }
        // go back to HIGH-01
        return (ScoringRule) this.challenges.get( 0 );
    }

    /**
     * Loads the scores data (written to disk via kryo).
     */
    private void loadScores()
    {
        // The catch below swallows any exception from opening or reading the file. scoreData then
        // keeps what it held before, which is the empty ScoreData from the constructor unless the
        // read completed.
        try
        {
            File scoresFile = new File( scoresFilePath );
            // A missing file is not an error. The read is skipped and the empty ScoreData is kept;
            // ensureHighScoreLists then fills it and saves, which creates the file.
            if ( scoresFile.exists() )
            {
                // Uses a buffer of 131072 bytes (128 KiB), the same size save uses for output.
                Input input = new Input(
                        new FileInputStream( scoresFile ), 131072 );
                // Decodes a ScoreData through the serializer registered for it in the constructor.
                // A file that does not match those registrations or that layout throws here and
                // ends up treated like no file at all.
                Object obj = this.kryo.readObject( input, ScoreData.class );
                // The field is assigned only after readObject returns, so a read that throws
                // partway leaves the previous value in place.
                this.scoreData = (ScoreData) obj;
            }
        }
        catch ( Exception ex )
        {
            // error loading
        }
        // Guard that keeps scoreData non-null however the read ended, which ensureHighScoreLists
        // and the score methods depend on.
        if ( this.scoreData == null )
        {
            this.scoreData = new ScoreData();
        }
        // Runs on every load, with or without a file, so each rule gets an online list and a first
        // run writes the file.
        ensureHighScoreLists();
    }

    /**
     * Ensures that each challenge is associated with a HighScoreList
     * in the score data.
     */
    private void ensureHighScoreLists()
    {
        // Tracks whether any list had to be created, so the file is rewritten only when the data
        // changed.
        boolean modified = false;
        // Walks the rules in list order, so lists created for missing ids are appended to
        // getMapScores in that same order.
        for ( Object o : this.challenges )
        {
            ScoringRule rule = (ScoringRule) o;
            // Looks up the saved list for this rule's id. Lists from the file whose id matches no
            // rule are left untouched in scoreData.
            HighScoreList list = this.scoreData
                    .getByConfigId( rule.getId() );
            // A rule with no saved list gets a fresh, empty one. This covers every rule on a first
            // run and any rule added to the list later.
            if ( list == null )
            {
                list = new HighScoreList();
                // Tags the new list with the rule's id, the same string the lookup above used.
                list.setMapId( rule.getId() );
                // Stored in scoreData through getMapScores, next to any lists read from the file,
                // so the next save writes it out.
                this.scoreData.getMapScores().add( list );
                modified = true;
            }
            // Binds the list object just found or created to the rule, for every rule, whether the
            // list came from the file or was created here.
            rule.setOnlineScores( list );
        }
        if ( modified )
        {
            // Writes the file only when at least one list was added; a file that already had every
            // id is left unchanged.
            save();
        }
    }

    /**
     * Saves the score data to disk via kryo.
     */
    private void save()
    {
        File scoresFile = new File( scoresFilePath );

        // Any failure to open or write is caught and ignored. Callers get no signal that saving
        // failed, and scoreData in memory stays as it is.
        try
        {
            // FileOutputStream replaces the existing file contents. The whole ScoreData is written
            // each time, not just the list that changed.
            Output output = new Output(
                    new FileOutputStream( scoresFile ), 131072 );
            // Uses the same Kryo and registrations as loadScores, which is what lets the file be
            // read back later.
            this.kryo.writeObject( output, this.scoreData );
            // Closing flushes Kryo's 128 KiB buffer to the stream. Without it, the last buffered
            // bytes would not reach the file.
            output.close();
        }
        catch ( Exception ex )
        {
            // error saving
        }
    }

    /**
     * Loads the map of every playable SOLO HIGH challenge.
     */
    private void initPlayableBots()
    {
        // Goes through every position in order. The constructor calls it once all 23 rules have
        // been added.
        for ( int i = 0; i < this.challenges.size(); i++ )
        {
            ScoringRule rule = (ScoringRule) this.challenges.get( i );
            // Skips rules without a map, using the same test the navigation helpers use to decide
            // what is playable.
            if ( rule.hasMap() )
            {
                // Loading happens eagerly, so the cost of reading every map is paid on the first
                // getInstance call. An exception thrown by load leaves the constructor.
                rule.getMap().load();
            }
        }
    }

    /**
     * Computes a normalized difficulty for the SOLO HIGH campaign from the
     * level position: level / 22, clamped to the range 0.0 to 1.0.
     */
    private static float difficultyForLevel( int levelOrder )
    {
        // Divides by 22 in float arithmetic, then clamps. Level 1 gives 1/22 ≈ 0.045, level 11
        // gives 0.5, level 22 gives 1.0, and level 23 gives about 1.045, which is clamped to 1.0.
        // A level of 0 or below would give 0.0.
        return MathUtil.clamp(
                ((float) levelOrder) / 22f,
                0f,
                1f
        );
    }

    /**
     * Builds and populates the SOLO HIGH challenges list. This includes
     * definitions for all 23 scoring challenges, including bot spawners,
     * time limits, difficulty, and weapon weights.
     */
    private void buildChallenges()
    {
        // Builds rules HIGH-01 to HIGH-23 at positions 0 to 22 and appends each one to challenges.
        // Each call adds to the list rather than replacing its contents.
        ScoringRule spt01 = new ScoringRule("HIGH-01",
                "/maps/dm01.map", GameMode.SOLO_SCORE, 0);
        spt01.setTimeLimit( 60 ); // 1 minute
        // Arguments come in the same order as in the constructor: a name from BOT_NAMES, the
        // difficulty for the 1-based challenge number, then BotWeights.create. The fully qualified
        // PickableType names refer to the same type that is imported at the top.
        spt01.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[0],
                difficultyForLevel( 1 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F ) ) );
        this.challenges.add( spt01 );

        // HIGH-02 at position 1: a single bot at 2/22 ≈ 0.091 given W_BIG_MAMA weights.
        ScoringRule spt02 = new ScoringRule("HIGH-02",
                "/maps/dm02.map", GameMode.SOLO_SCORE, 1);
        spt02.setTimeLimit( 90 ); // 1 minute 30 seconds
        spt02.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[1],
                difficultyForLevel( 2 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.0F, 0.5F ) ) );
        this.challenges.add( spt02 );

        // HIGH-03 at position 2: a single bot at 3/22 ≈ 0.136.
        ScoringRule spt03 = new ScoringRule("HIGH-03",
                "/maps/dm03.map", GameMode.SOLO_SCORE, 2);
        spt03.setTimeLimit( 90 ); // 1 minute 30 seconds
        spt03.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[2],
                difficultyForLevel( 3 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.0F, 0.5F ) ) );
        this.challenges.add( spt03 );

        // HIGH-04 at position 3: two bots, name indexes 4 and 7, sharing difficulty 4/22 ≈ 0.182
        // and W_ROCKET_LAUNCHER weights.
        ScoringRule spt04 = new ScoringRule("HIGH-04",
                "/maps/dm04.map", GameMode.SOLO_SCORE, 3);
        spt04.setTimeLimit( 90 ); // 1 minute 30 seconds
        spt04.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[4],
                difficultyForLevel( 4 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F ) ) );
        spt04.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[7],
                difficultyForLevel( 4 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F ) ) );
        this.challenges.add( spt04 );

        // HIGH-05 at position 4: three bots, name indexes 3, 6 and 9, at 5/22 ≈ 0.227.
        ScoringRule spt05 = new ScoringRule("HIGH-05",
                "/maps/dm05.map", GameMode.SOLO_SCORE, 4);
        spt05.setTimeLimit( 120 ); // 2 minutes
        spt05.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[3],
                difficultyForLevel( 5 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.0F, 0.5F ) ) );
        spt05.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[6],
                difficultyForLevel( 5 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F ) ) );
        spt05.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[9],
                difficultyForLevel( 5 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.0F, 0.5F ) ) );
        this.challenges.add( spt05 );

        // HIGH-06 at position 5: four bots at 6/22 ≈ 0.273, two of them with W_SHOT_GUN weights.
        ScoringRule spt06 = new ScoringRule("HIGH-06",
                "/maps/dm06.map", GameMode.SOLO_SCORE, 5);
        spt06.setTimeLimit( 120 ); // 2 minutes
        spt06.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[5],
                difficultyForLevel( 6 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F ) ) );
        spt06.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[8],
                difficultyForLevel( 6 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.0F, 0.5F ) ) );
        spt06.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[10],
                difficultyForLevel( 6 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.0F, 0.5F ) ) );
        spt06.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[12],
                difficultyForLevel( 6 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_BOUNCE_BABY,
                        1.0F, 0.5F ) ) );
        this.challenges.add( spt06 );

        // HIGH-07 at position 6: five bots at 7/22 ≈ 0.318.
        ScoringRule spt07 = new ScoringRule("HIGH-07",
                "/maps/dm07.map", GameMode.SOLO_SCORE, 6);
        spt07.setTimeLimit( 120 ); // 2 minutes
        spt07.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[11],
                difficultyForLevel( 7 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F ) ) );
        spt07.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[13],
                difficultyForLevel( 7 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_BLASTER,
                        1.0F, 0.5F ) ) );
        spt07.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[14],
                difficultyForLevel( 7 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.0F, 0.5F ) ) );
        spt07.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[16],
                difficultyForLevel( 7 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_MACHINE_GUN,
                        1.0F, 0.5F ) ) );
        spt07.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[19],
                difficultyForLevel( 7 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.0F, 0.5F ) ) );
        this.challenges.add( spt07 );

        // HIGH-08 at position 7: six bots at 8/22 ≈ 0.364, with name indexes reaching 21.
        ScoringRule spt08 = new ScoringRule("HIGH-08",
                "/maps/dm08.map", GameMode.SOLO_SCORE, 7);
        spt08.setTimeLimit( 120 ); // 2 minutes
        spt08.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[3],
                difficultyForLevel( 8 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F ) ) );
        spt08.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[15],
                difficultyForLevel( 8 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_BOUNCE_BABY,
                        1.0F, 0.5F ) ) );
        spt08.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[6],
                difficultyForLevel( 8 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.0F, 0.5F ) ) );
        spt08.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[18],
                difficultyForLevel( 8 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.0F, 0.5F ) ) );
        spt08.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[21],
                difficultyForLevel( 8 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.0F, 0.5F ) ) );
        spt08.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[17],
                difficultyForLevel( 8 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.0F, 0.5F ) ) );
        this.challenges.add( spt08 );

        // HIGH-09 at position 8: five bots at 9/22 ≈ 0.409.
        ScoringRule spt09 = new ScoringRule("HIGH-09",
                "/maps/dm09.map", GameMode.SOLO_SCORE, 8);
        spt09.setTimeLimit( 120 ); // 2 minutes
        spt09.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[5],
                difficultyForLevel( 9 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F ) ) );
        spt09.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[11],
                difficultyForLevel( 9 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_BOUNCE_BABY,
                        1.0F, 0.5F ) ) );
        spt09.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[7],
                difficultyForLevel( 9 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_RAIL_GUN,
                        1.0F, 0.5F ) ) );
        spt09.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[9],
                difficultyForLevel( 9 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.0F, 0.5F ) ) );
        spt09.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[19],
                difficultyForLevel( 9 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_BLASTER,
                        1.0F, 0.5F ) ) );
        this.challenges.add( spt09 );

        // HIGH-10 at position 9: four bots at 10/22 ≈ 0.455. The last two pass 1.2F as the third
        // weights argument.
        ScoringRule spt10 = new ScoringRule("HIGH-10",
                "/maps/dm10.map", GameMode.SOLO_SCORE, 9);
        spt10.setTimeLimit( 120 ); // 2 minutes
        spt10.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[20],
                difficultyForLevel( 10 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F ) ) );
        spt10.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[18],
                difficultyForLevel( 10 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F ) ) );
        spt10.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[0],
                difficultyForLevel( 10 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt10.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[14],
                difficultyForLevel( 10 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.2F, 0.5F ) ) );
        this.challenges.add( spt10 );

        // HIGH-11 at position 10: three bots at 11/22 = 0.5.
        ScoringRule spt11 = new ScoringRule("HIGH-11",
                "/maps/dm11.map", GameMode.SOLO_SCORE, 10);
        spt11.setTimeLimit( 120 ); // 2 minutes
        spt11.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[15],
                difficultyForLevel( 11 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.0F, 0.5F ) ) );
        spt11.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[13],
                difficultyForLevel( 11 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.2F, 0.5F ) ) );
        spt11.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[16],
                difficultyForLevel( 11 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.2F, 0.5F ) ) );
        this.challenges.add( spt11 );

        // HIGH-12 at position 11: three bots at 12/22 ≈ 0.545. The first weights argument is 2
        // from here through HIGH-17.
        ScoringRule spt12 = new ScoringRule("HIGH-12",
                "/maps/dm12.map", GameMode.SOLO_SCORE, 11 );
        spt12.setTimeLimit( 130 ); // 2:10
        spt12.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[2],
                difficultyForLevel( 12 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt12.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[5],
                difficultyForLevel( 12 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.2F, 0.5F ) ) );
        spt12.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[7],
                difficultyForLevel( 12 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.2F, 0.5F ) ) );
        this.challenges.add( spt12 );

        // HIGH-13 at position 12: three bots at 13/22 ≈ 0.591.
        ScoringRule spt13 = new ScoringRule("HIGH-13",
                "/maps/dm13.map", GameMode.SOLO_SCORE, 12 );
        spt13.setTimeLimit( 130 ); // 2:10
        spt13.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[6],
                difficultyForLevel( 13 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.2F, 0.5F ) ) );
        spt13.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[9],
                difficultyForLevel( 13 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt13.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[3],
                difficultyForLevel( 13 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.2F, 0.5F ) ) );
        this.challenges.add( spt13 );

        // HIGH-14 at position 13: six bots at 14/22 ≈ 0.636.
        ScoringRule spt14 = new ScoringRule("HIGH-14",
                "/maps/dm14.map", GameMode.SOLO_SCORE, 13 );
        spt14.setTimeLimit( 130 ); // 2:10
        spt14.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[13],
                difficultyForLevel( 14 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.2F, 0.5F ) ) );
        spt14.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[12],
                difficultyForLevel( 14 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt14.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[18],
                difficultyForLevel( 14 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.2F, 0.5F ) ) );
        spt14.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[21],
                difficultyForLevel( 14 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RAIL_GUN,
                        1.2F, 0.5F ) ) );
        spt14.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[0],
                difficultyForLevel( 14 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BOUNCE_BABY,
                        1.2F, 0.5F ) ) );
        spt14.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[1],
                difficultyForLevel( 14 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_MACHINE_GUN,
                        1.2F, 0.5F ) ) );
        this.challenges.add( spt14 );

        // HIGH-15 at position 14: ten bots at 15/22 ≈ 0.682.
        ScoringRule spt15 = new ScoringRule("HIGH-15",
                "/maps/dm15.map", GameMode.SOLO_SCORE, 14 );
        spt15.setTimeLimit( 130 ); // 2:10
        spt15.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[5],
                difficultyForLevel( 15 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.2F, 0.5F ) ) );
        spt15.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[6],
                difficultyForLevel( 15 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt15.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[9],
                difficultyForLevel( 15 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.2F, 0.5F ) ) );
        spt15.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[10],
                difficultyForLevel( 15 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_MACHINE_GUN,
                        1.2F, 0.5F ) ) );
        spt15.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[12],
                difficultyForLevel( 15 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BOUNCE_BABY,
                        1.2F, 0.5F ) ) );
        spt15.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[17],
                difficultyForLevel( 15 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RAIL_GUN,
                        1.2F, 0.5F ) ) );
        spt15.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[19],
                difficultyForLevel( 15 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.2F, 0.5F ) ) );
        spt15.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[4],
                difficultyForLevel( 15 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.2F, 0.5F ) ) );
        spt15.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[2],
                difficultyForLevel( 15 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt15.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[3],
                difficultyForLevel( 15 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BLASTER,
                        1.2F, 0.5F ) ) );
        this.challenges.add( spt15 );

        // HIGH-16 at position 15: seven bots at 16/22 ≈ 0.727.
        ScoringRule spt16 = new ScoringRule("HIGH-16",
                "/maps/dm16.map", GameMode.SOLO_SCORE, 15 );
        spt16.setTimeLimit( 130 ); // 2:10
        spt16.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[7],
                difficultyForLevel( 16 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.2F, 0.5F ) ) );
        spt16.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[8],
                difficultyForLevel( 16 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt16.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[2],
                difficultyForLevel( 16 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.2F, 0.5F ) ) );
        spt16.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[1],
                difficultyForLevel( 16 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F ) ) );
        spt16.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[9],
                difficultyForLevel( 16 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RAIL_GUN,
                        1.2F, 0.5F ) ) );
        spt16.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[4],
                difficultyForLevel( 16 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.2F, 0.5F ) ) );
        spt16.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[16],
                difficultyForLevel( 16 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BOUNCE_BABY,
                        1.2F, 0.5F ) ) );
        this.challenges.add( spt16 );

        // HIGH-17 at position 16: seven bots at 17/22 ≈ 0.773, with name indexes 10, 4 and 12 each
        // used twice.
        ScoringRule spt17 = new ScoringRule("HIGH-17",
                "/maps/dm17.map", GameMode.SOLO_SCORE, 16 );
        spt17.setTimeLimit( 130 ); // 2:10
        spt17.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[5],
                difficultyForLevel( 17 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.2F, 0.5F ) ) );
        spt17.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[10],
                difficultyForLevel( 17 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt17.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[4],
                difficultyForLevel( 17 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.2F, 0.5F ) ) );
        spt17.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[12],
                difficultyForLevel( 17 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F ) ) );
        spt17.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[10],
                difficultyForLevel( 17 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt17.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[4],
                difficultyForLevel( 17 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RAIL_GUN,
                        1.2F, 0.5F ) ) );
        spt17.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[12],
                difficultyForLevel( 17 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.2F, 0.5F ) ) );
        this.challenges.add( spt17 );

        // HIGH-18 at position 17: eight bots at 18/22 ≈ 0.818, whose first weights arguments run
        // 2, 3, 4, 5, 6, 6, 6, 6.
        ScoringRule spt18 = new ScoringRule("HIGH-18",
                "/maps/dm18.map", GameMode.SOLO_SCORE, 17 );
        spt18.setTimeLimit( 180 ); // 3:00
        spt18.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[6],
                difficultyForLevel( 18 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.2F, 0.5F ) ) );
        spt18.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[7],
                difficultyForLevel( 18 ),
                BotWeights.create(
                        3, com.brimeno.shoot.model.entity.pickable.PickableType.W_RAIL_GUN,
                        1.2F, 0.5F ) ) );
        spt18.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[8],
                difficultyForLevel( 18 ),
                BotWeights.create(
                        4, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F ) ) );
        spt18.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[9],
                difficultyForLevel( 18 ),
                BotWeights.create(
                        5, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt18.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[1],
                difficultyForLevel( 18 ),
                BotWeights.create(
                        6, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.2F, 0.5F ) ) );
        spt18.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[4],
                difficultyForLevel( 18 ),
                BotWeights.create(
                        6, com.brimeno.shoot.model.entity.pickable.PickableType.W_MACHINE_GUN,
                        0.5F, 0.5F ) ) );
        spt18.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[7],
                difficultyForLevel( 18 ),
                BotWeights.create(
                        6, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        // Last bot of HIGH-18, with 0.2F and 1.5F as its final two weights arguments.
        spt18.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[12],
                difficultyForLevel( 18 ),
                BotWeights.create(
                        6, com.brimeno.shoot.model.entity.pickable.PickableType.W_BOUNCE_BABY,
                        0.2F, 1.5F ) ) );
        this.challenges.add( spt18 );

        // HIGH-19 at position 18: six bots at 19/22 ≈ 0.864. Only the first uses 2 and 1.2F.
        ScoringRule spt19 = new ScoringRule("HIGH-19",
                "/maps/dm19.map", GameMode.SOLO_SCORE, 18 );
        spt19.setTimeLimit( 200 ); // 3:20
        spt19.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[8],
                difficultyForLevel( 19 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.2F, 0.5F ) ) );
        spt19.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[7],
                difficultyForLevel( 19 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_RAIL_GUN,
                        1.0F, 0.5F ) ) );
        spt19.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[9],
                difficultyForLevel( 19 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_BOUNCE_BABY,
                        1.0F, 0.5F ) ) );
        spt19.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[19],
                difficultyForLevel( 19 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.0F, 0.5F ) ) );
        spt19.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[18],
                difficultyForLevel( 19 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.0F, 0.5F ) ) );
        spt19.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[21],
                difficultyForLevel( 19 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.0F, 0.5F ) ) );
        this.challenges.add( spt19 );

        // HIGH-20 at position 19: ten bots at 20/22 ≈ 0.909, mixing 2 with 1.2F and 1 with 1.0F.
        ScoringRule spt20 = new ScoringRule("HIGH-20",
                "/maps/dm20.map", GameMode.SOLO_SCORE, 19 );
        spt20.setTimeLimit( 200 ); // 3:20
        spt20.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[10],
                difficultyForLevel( 20 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F ) ) );
        spt20.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[12],
                difficultyForLevel( 20 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_RAIL_GUN,
                        1.0F, 0.5F ) ) );
        spt20.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[15],
                difficultyForLevel( 20 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.0F, 0.5F ) ) );
        spt20.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[16],
                difficultyForLevel( 20 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.0F, 0.5F ) ) );
        spt20.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[17],
                difficultyForLevel( 20 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.0F, 0.5F ) ) );
        spt20.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[20],
                difficultyForLevel( 20 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.0F, 0.5F ) ) );
        spt20.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[8],
                difficultyForLevel( 20 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.2F, 0.5F ) ) );
        spt20.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[7],
                difficultyForLevel( 20 ),
                BotWeights.create(
                        1, com.brimeno.shoot.model.entity.pickable.PickableType.W_RAIL_GUN,
                        1.0F, 0.5F ) ) );
        spt20.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[4],
                difficultyForLevel( 20 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.2F, 0.5F ) ) );
        spt20.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[11],
                difficultyForLevel( 20 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F ) ) );
        this.challenges.add( spt20 );

        // HIGH-21 at position 20: fourteen bots at 21/22 ≈ 0.955.
        ScoringRule spt21 = new ScoringRule("HIGH-21",
                "/maps/dm21.map", GameMode.SOLO_SCORE, 20 );
        spt21.setTimeLimit( 240 ); // 4:00
        spt21.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[0],
                difficultyForLevel( 21 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.2F, 0.5F ) ) );
        spt21.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[1],
                difficultyForLevel( 21 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.2F, 0.5F ) ) );
        spt21.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[3],
                difficultyForLevel( 21 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt21.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[4],
                difficultyForLevel( 21 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BOUNCE_BABY,
                        1.2F, 0.5F ) ) );
        spt21.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[5],
                difficultyForLevel( 21 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F ) ) );
        spt21.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[6],
                difficultyForLevel( 21 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.2F, 0.5F ) ) );
        spt21.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[8],
                difficultyForLevel( 21 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RAIL_GUN,
                        1.2F, 0.5F ) ) );
        spt21.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[9],
                difficultyForLevel( 21 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F ) ) );
        spt21.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[11],
                difficultyForLevel( 21 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt21.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[13],
                difficultyForLevel( 21 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RAIL_GUN,
                        1.2F, 0.5F ) ) );
        spt21.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[14],
                difficultyForLevel( 21 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_MACHINE_GUN,
                        1.2F, 0.5F ) ) );
        spt21.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[19],
                difficultyForLevel( 21 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt21.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[20],
                difficultyForLevel( 21 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BOUNCE_BABY,
                        1.2F, 0.5F ) ) );
        spt21.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[17],
                difficultyForLevel( 21 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F ) ) );
        this.challenges.add( spt21 );

        // HIGH-22 at position 21: ten bots at 22/22 = 1.0.
        ScoringRule spt22 = new ScoringRule("HIGH-22",
                "/maps/dm22.map", GameMode.SOLO_SCORE, 21 );
        spt22.setTimeLimit( 240 ); // 4:00
        spt22.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[1],
                difficultyForLevel( 22 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.2F, 0.5F ) ) );
        spt22.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[4],
                difficultyForLevel( 22 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RAIL_GUN,
                        1.2F, 0.5F ) ) );
        spt22.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[9],
                difficultyForLevel( 22 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F ) ) );
        spt22.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[8],
                difficultyForLevel( 22 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt22.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[15],
                difficultyForLevel( 22 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.2F, 0.5F ) ) );
        spt22.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[19],
                difficultyForLevel( 22 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt22.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[14],
                difficultyForLevel( 22 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt22.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[12],
                difficultyForLevel( 22 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.2F, 0.5F ) ) );
        spt22.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[20],
                difficultyForLevel( 22 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F ) ) );
        spt22.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[18],
                difficultyForLevel( 22 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F ) ) );
        this.challenges.add( spt22 );

        // HIGH-23 at position 22: twelve bots. 23/22 is clamped to 1.0, the same value HIGH-22
        // gets.
        ScoringRule spt23 = new ScoringRule("HIGH-23",
                "/maps/dm23.map", GameMode.SOLO_SCORE, 22 );
        spt23.setTimeLimit( 240 ); // 4:00
        spt23.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[2],
                difficultyForLevel( 23 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.2F, 0.5F ) ) );
        spt23.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[5],
                difficultyForLevel( 23 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RAIL_GUN,
                        1.2F, 0.5F ) ) );
        spt23.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[7],
                difficultyForLevel( 23 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F ) ) );
        spt23.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[10],
                difficultyForLevel( 23 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt23.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[13],
                difficultyForLevel( 23 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.2F, 0.5F ) ) );
        spt23.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[19],
                difficultyForLevel( 23 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt23.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[17],
                difficultyForLevel( 23 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_SHOT_GUN,
                        1.2F, 0.5F ) ) );
        spt23.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[3],
                difficultyForLevel( 23 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_BIG_MAMA,
                        1.2F, 0.5F ) ) );
        spt23.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[4],
                difficultyForLevel( 23 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F ) ) );
        spt23.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[6],
                difficultyForLevel( 23 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_RED_PLASMA,
                        1.2F, 0.5F ) ) );
        spt23.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[21],
                difficultyForLevel( 23 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F ) ) );
        spt23.addBot( new BotSpawner(
                BotConfig.BOT_NAMES[20],
                difficultyForLevel( 23 ),
                BotWeights.create(
                        2, com.brimeno.shoot.model.entity.pickable.PickableType.W_ROCKET_LAUNCHER,
                        1.2F, 0.5F ) ) );
        // After this final append the list holds 23 more rules than before the call.
        this.challenges.add( spt23 );
    }

    /**
     * Finds a challenge by its configId.
     */
    private ScoringRule findChallengeById( String configId )
    {
        // Linear scan in list order that returns the first rule whose getId equals configId, so it
        // makes at most 23 comparisons with the constructor's list.
        for ( Object o : this.challenges )
        {
            ScoringRule rule = (ScoringRule) o;
            // Calls equals on the rule's id. As long as rule ids are non-null, a null configId
            // matches nothing and the method returns null.
            if ( rule.getId().equals( configId ) )
            {
                return rule;
            }
        }
        // No rule has that id. The callers below treat null as "do nothing" or pass null on to
        // their own caller.
        return null;
    }

    /**
     * Returns true if the given score beats the best recorded score for
     * the given challenge, or if no score is recorded yet.
     */
    public final boolean qualifiesForScore( ScoringRule challenge,
            int timeSecs )
    {
        // Fetches the list from scoreData by the challenge's id with no null check, so it depends
        // on ensureHighScoreLists having given that id a list during loading.
        HighScoreList onlineScores = this.scoreData
                .getByConfigId( challenge.getId() );
        // With an empty list anything qualifies, including a value of 0.
        if ( onlineScores.getScores().size() == 0 )
        {
            return true;
        }
        // Treats the first entry as the score to beat, so it relies on the list keeping its best
        // entry at position 0.
        HighScore top = (HighScore) onlineScores.getScores().get( 0 );
        int bestTimeSecs = top.getScore();
        // Ties do not qualify; only a value strictly greater than the stored one returns true.
        // Example: with 45 stored, timeSecs 45 gives false, 46 gives true and 30 gives false.
        if ( bestTimeSecs >= timeSecs )
        {
            return false;
        }
        return true;
    }

    /**
     * Records a completed challenge score. Saves to disk if it was added.
     */
    public final void recordScore( ScoringRule challenge, int timeSecs )
    {
        // Same lookup as in qualifiesForScore, but here a missing list is tolerated and the call
        // does nothing.
        HighScoreList onlineScores = this.scoreData
                .getByConfigId( challenge.getId() );
        if ( onlineScores != null )
        {
            // The new entry carries the current time and the given value. addScore decides whether
            // it is kept and where.
            HighScore hs = new HighScore();
            hs.setDate( new Date() );
            hs.setScore( timeSecs );
            // addScore's boolean result decides whether anything is written. This method does not
            // call qualifiesForScore itself, so callers that want that check must make it first.
            boolean added = onlineScores.addScore( hs );
            if ( added )
            {
                // Saves the whole ScoreData, including every other challenge's list, once for each
                // accepted score.
                save();
            }
        }
    }

    /**
     * Resets scoring for the given challenge by configId.
     */
    public final void resetChallenge( String configId )
    {
        // Looks the rule up by id and silently ignores an unknown id.
        ScoringRule chal = findChallengeById( configId );
        if ( chal != null )
        {
            // Resets only the rule's local scores. scoreData and the file are not changed, and
            // save is not called.
            chal.getLocalScores().reset();
        }
    }

    /**
     * Resets scoring for all challenges.
     */
    public final void resetAllChallenges()
    {
        // Applies the same reset as resetChallenge to every rule in the list; nothing is saved.
        for ( Object o : this.challenges )
        {
            ScoringRule chal = (ScoringRule) o;
            chal.getLocalScores().reset();
        }
    }

    /**
     * Sets the rank and score of the given challenge by configId.
     */
    public final void setChallengeRecord( String configId, int rank, int score )
    {
        // Unknown ids are ignored, as in resetChallenge.
        ScoringRule chal = findChallengeById( configId );
        if ( chal != null )
        {
            // rank and score are stored as given, with no range checks here, and are not written
            // to disk.
            chal.getLocalScores().setRank( rank );
            chal.getLocalScores().setScore( score );
        }
    }

    /**
     * Gets the HighScoreList for the given challenge by configId.
     * Returns null if not found.
     */
    public final HighScoreList getHighScoreList( String configId )
    {
        // Returns the rule's local score object, not the list that qualifiesForScore and
        // recordScore look up in scoreData. The result is null only when no rule has that id.
        ScoringRule chal = findChallengeById( configId );
        if ( chal != null )
        {
            return chal.getLocalScores();
        }
        return null;
    }
}
