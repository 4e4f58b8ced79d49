/*
 * Declares the Retrofit REST endpoints the app calls for matches, fantasy team composition,
 * predictions and betting, accounts, redeems, notifications and feedback. Every method returns
 * void and delivers its result asynchronously through its trailing Callback. The result is
 * converted into the type named there, or left as a raw Response where no body is read. Most calls
 * identify the caller with the X-User-Email and X-User-Token headers. getLeaderboard and the
 * account-creation calls under /tokens send neither, and the /tokens calls yield the User that
 * carries the authentication token.
 */
package com.obdetor.api;

import com.obdetor.data.entity.DigitsUser;
import com.obdetor.data.entity.IdTokenDto;
import com.obdetor.data.entity.User;
import com.obdetor.dto.FantasyCompositionOutDto;
import com.obdetor.dto.in.BettingResultInDto;
import com.obdetor.dto.in.FantasyCompositionInDto;
import com.obdetor.dto.in.PredictionInDto;
import com.obdetor.dto.out.FeedbackDto;
import com.obdetor.dto.out.MarkedAnswerDto;
import com.obdetor.dto.out.PlaceBetOutDto;
import com.obdetor.dto.out.PredictionOutDto;
import com.obdetor.dto.out.RedeemOutDto;
import com.obdetor.dto.out.UserMobileOutDto;
import com.obdetor.dto.out.UserOutDto;
import com.obdetor.models.BettingStrategy;
import com.obdetor.models.Leaderboard;
import com.obdetor.models.Notification;
import com.obdetor.models.Player;
import com.obdetor.models.RedeemStrategy;
import com.obdetor.models.UserDevice;
import com.obdetor.models.match.FantasyMatch;
import com.obdetor.models.match.FantasyPoints;
import com.obdetor.models.match.Match;
import com.obdetor.models.prediction.PredictionType;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface API {

    /**
     * Concluded, upcoming and live matches share one shape: the same two headers and a list of
     * FantasyMatch back, differing only in path.
     */
    @GET("/matches/concluded")
    public void getConcludedMatches(@Header("X-User-Email") String email, @Header("X-User-Token") String token, Callback<List<FantasyMatch>> cb);

    @GET("/matches/upcoming")
    public void getUpcomingMatches(@Header("X-User-Email") String email, @Header("X-User-Token") String token, Callback<List<FantasyMatch>> cb);

    @GET("/matches/live")
    public void getLiveMatches(@Header("X-User-Email") String email, @Header("X-User-Token") String token, Callback<List<FantasyMatch>> cb);

    /**
     * Sends no user headers, unlike the series and match leaderboards, and yields User records
     * rather than Leaderboard rows.
     */
    @GET("/fantasy/leaderboard")
    public void getLeaderboard(Callback<List<User>> cb);

    /**
     * seriesId is a Long, while match ids in the paths below are passed as Strings.
     */
    @GET("/series/{series_id}/leaderboard")
    public void getSeriesLeaderboard(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("series_id") Long seriesId, Callback<List<Leaderboard>> cb);

    @GET("/matches/{match_id}/players")
    public void getMatchPlayers(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("match_id") String matchId, Callback<List<Player>> cb);

    /**
     * Reads the saved composition as FantasyCompositionInDto; composeMatch writes one back as
     * FantasyCompositionOutDto to the separate compose path.
     */
    @GET("/matches/{match_id}/composition")
    public void getMatchCompositions(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("match_id") String matchId, Callback<FantasyCompositionInDto> cb);

    @POST("/matches/{match_id}/compose")
    public void composeMatch(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("match_id") String matchId, @Body FantasyCompositionOutDto composition, Callback<Response> cb);

    @GET("/matches/{match_id}/leaderboard")
    public void getMatchLeaderboard(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("match_id") String matchId, Callback<List<Leaderboard>> cb);

    /**
     * userId becomes the user_id query parameter, choosing whose fantasy points for this match are
     * asked for.
     */
    @GET("/matches/{match_id}/fantasy_points")
    public void getMatchFantasyPoints(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("match_id") String matchId, @Query("user_id") Long userId, Callback<FantasyPoints> cb);

    @GET("/matches/{match_id}/scorecard")
    public void getMatchScorecard(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("match_id") String matchId, Callback<Match> cb);

    @GET("/prediction_types/")
    public void getPredictionTypes(@Header("X-User-Email") String email, @Header("X-User-Token") String token, Callback<List<PredictionType>> cb);

    /**
     * Collection paths end in a slash, while single-prediction paths append the numeric id
     * instead, e.g. /matches/{match_id}/predictions/42.
     */
    @POST("/matches/{match_id}/predictions/")
    public void createPrediction(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("match_id") String matchId, @Body PredictionOutDto predictionsDto, Callback<Response> cb);

    @GET("/matches/{match_id}/predictions/{prediction_id}")
    public void getPrediction(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("match_id") String matchId, @Path("prediction_id") Long predictionId, Callback<PredictionInDto> cb);

    @GET("/matches/{match_id}/predictions/")
    public void getPredictions(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("match_id") String matchId, Callback<List<PredictionInDto>> cb);

    @DELETE("/matches/{match_id}/predictions/{prediction_id}")
    public void deletePrediction(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("match_id") String matchId, @Path("prediction_id") Long predictionId, Callback<Response> cb);

    /**
     * A PUT on the prediction's lock subpath with no request body; the reply is only available as
     * a raw Response.
     */
    @PUT("/matches/{match_id}/predictions/{prediction_id}/lock")
    public void lockPrediction(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("match_id") String matchId, @Path("prediction_id") Long predictionId, Callback<Response> cb);

    /**
     * No prediction id appears in the path, so the answer target travels only in the
     * MarkedAnswerDto body.
     */
    @PUT("/matches/{match_id}/predictions/answer")
    public void markAnswer(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("match_id") String matchId, @Body MarkedAnswerDto markedAnswerDto, Callback<Response> cb);

    @GET("/betting_strategies")
    public void getBettingStrategies(@Header("X-User-Email") String email, @Header("X-User-Token") String token, Callback<List<BettingStrategy>> cb);

    /**
     * userPredictionId fills the {prediction_id} segment; the server's reply is converted to
     * BettingResultInDto.
     */
    @PUT("/matches/{match_id}/predictions/{prediction_id}/place_bet")
    public void placeBet(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("match_id") String matchId, @Path("prediction_id") Long userPredictionId, @Body PlaceBetOutDto placeBetDto, Callback<BettingResultInDto> cb);

    /**
     * The body is the UserDevice model itself rather than a separate DTO.
     */
    @POST("/user_devices/")
    public void createUserDevice(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Body UserDevice userDeviceDto, Callback<Response> cb);

    /**
     * Account creation sends X-ObdeTor-App instead of user headers, since the caller has no token
     * yet; the returned User carries it.
     */
    @POST("/tokens")
    public void createUser(@Header("X-ObdeTor-App") String app, @Body UserOutDto userDto, Callback<User> cb);

    /**
     * Uses the same X-ObdeTor-App header as createUser but posts a DigitsUser holding an id, name
     * and mobile.
     */
    @POST("/tokens/create_digits_user")
    public void createDigitsUser(@Header("X-ObdeTor-App") String app, @Body DigitsUser digitsUserDto, Callback<User> cb);

    /**
     * Sends no header at all; the IdTokenDto body is the only input.
     */
    @POST("/tokens/create_google_user")
    public void createGoogleUser(@Body IdTokenDto idTokenDto, Callback<User> cb);

    @GET("/users/{user_id}")
    public void getUserProfile(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("user_id") String userId, Callback<User> cb);

    /**
     * Updates send UserMobileOutDto while getUserProfile returns a full User, so request and
     * response bodies differ in type.
     */
    @PUT("/users/{user_id}")
    public void updateUserProfile(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("user_id") String userId, @Body UserMobileOutDto user, Callback<Response> cb);

    /**
     * POST creates a redeem from RedeemOutDto; the GET below on the same path lists RedeemStrategy
     * options.
     */
    @POST("/redeems")
    public void redeem(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Body RedeemOutDto redeemDto, Callback<Response> cb);

    @GET("/redeems")
    public void getRedeemsList(@Header("X-User-Email") String email, @Header("X-User-Token") String token, Callback<List<RedeemStrategy>> cb);

    @GET("/users/{user_id}/notifications")
    public void getUnreadUserNotifications(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("user_id") String userId, Callback<List<Notification>> cb);

    /**
     * Differs from getUnreadUserNotifications only by the /all suffix; both return Notification
     * lists.
     */
    @GET("/users/{user_id}/notifications/all")
    public void getAllUserNotifications(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("user_id") String userId, Callback<List<Notification>> cb);

    /**
     * The caller supplies the JSON array text itself as a String, which is handed to the converter
     * as the body.
     */
    @PUT("/users/{user_id}/notifications/mark_read")
    public void markNotificationsAsRead(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("user_id") String userId, @Body String jsonArray, Callback<Response> cb);

    @POST("/users/{user_id}/feedback")
    public void sendFeedback(@Header("X-User-Email") String email, @Header("X-User-Token") String token, @Path("user_id") String userId, @Body FeedbackDto feedbackDto, Callback<Response> cb);
}
