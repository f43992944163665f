/*
 * Runs the host side of a Kryonet game session: it receives client traffic, turns it into messages
 * queued on the network handler, and sends messages to one client, to all of them, or to all but
 * some. Connected clients are tracked in three structures kept in step: a list for ordered
 * iteration, a map by connection and a map by client id, which addClient, removeClient and stop
 * update together. Start-up runs on a worker thread, ServerStartTask, which calls back into
 * notifyServerStarted or onStartFailed; both report to peer listeners through onServerConnected
 * with a marker peer. Public servers also register with an internet service, open router port
 * mappings through UPnP and send periodic status updates.
 */
package com.brimeno.shoot.network.controller.server;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.network.InternetServices;
import com.brimeno.shoot.network.NetManager;
import com.brimeno.shoot.network.controller.NetController;
import com.brimeno.shoot.network.http.DisplayModeInfo;
import com.brimeno.shoot.network.http.ParamsBuilder;
import com.brimeno.shoot.network.messages.AbstractMessage;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.brimeno.shoot.network.messages.general.Ack;
import com.brimeno.shoot.network.messages.general.PingUpdate;
import com.brimeno.shoot.network.messages.general.ServerOffsetRequest;
import com.brimeno.shoot.network.messages.login.PlayerLogin;
import com.brimeno.shoot.network.messages.login.PlayerLogout;
import com.brimeno.shoot.network.messages.login.RegisterClient;
import com.brimeno.shoot.network.messages.login.UnregisterClient;
import com.brimeno.shoot.network.model.ConnectionModel;
import com.brimeno.shoot.network.peer.PeerListener;
import com.brimeno.shoot.network.peer.ServerPeer;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.util.IntervalTimer;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.XmlUtil;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Server;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bitlet.weupnp.GatewayDevice;
import org.bitlet.weupnp.GatewayDiscover;
import org.bitlet.weupnp.PortMappingEntry;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The server controller is able to send/receive data to/from remote clients.
 */
public class ServerController extends NetController {	

  /**
   * Created by ServerStartTask and set back to null by stop or by a failed start; getKryo
   * dereferences it, so getKryo must only be called after the start task has created it.
   */
  protected Server kryoServer;
  /**
   * ConnectionModel of each client in insertion order; broadcasts and update walk it by index.
   */
  private List clients;
  /**
   * Maps a Connection to its ConnectionModel; used to find the model for incoming pings, acks and
   * safe messages.
   */
  private HashMap clientsByConnection;
  /**
   * Maps a client id to its ConnectionModel; used for directed sends, ping lookup and spectator
   * changes.
   */
  private HashMap clientsById;
  /**
   * Set while start-up is in progress so that repeated start calls return at once; cleared by the
   * start task and by both the success and failure callbacks.
   */
  protected boolean starting;
  /**
   * Paces updateServerInfo in updateState; it is first scheduled when the server reports that it
   * started.
   */
  private IntervalTimer netTicker;
  /**
   * Gateways on which this controller created a mapping itself, kept so closePortMappings deletes
   * exactly those; a mapping that already existed is not recorded here.
   */
  private GatewayDevice tcpGateway, udpGateway;

  public ServerController(NetManager manager) {
    super(manager);
    this.clients = new ArrayList();
    clientsByConnection = new HashMap();
    clientsById = new HashMap();
    netTicker = new IntervalTimer(1f/30);
  }

  @Override
  public final void start() {
    // Start-up binds ports and may contact internet services, so it runs on its own thread; the
    // flag stops a second thread from being launched while the first is still running.
    if (starting) {
      return;
    }
    starting = true;
    Thread t = new Thread(new ServerStartTask(this), "[daedalus] network server creation");
    t.start();
  }

  final void notifyServerStarted() {
    // The host reaches its own server on the loopback address.
    network.setServerAddress("127.0.0.1");
    ServerPeer peer = new ServerPeer();
    // The SERVER_START address together with the ready flag tells listeners this is a start
    // result, here a success, rather than a real peer.
    peer.address = "SERVER_START";
    peer.ready = true;

    List listeners = networkHandler.getListeners();
    for (Iterator i = listeners.iterator(); i.hasNext(); ) {
      PeerListener listener = (PeerListener) i.next();
      listener.onServerConnected(peer);
    }

    starting = false;

    // Anchors the server-info interval at the moment of start-up, so updateState's first tick is
    // measured from here.
    netTicker.scheduleNext(GameEngine.getTimer().getCurrentTime());
  }


  void onStartFailed(String msg, Exception e) {
    Log2.exception(e);
    ServerPeer peer = new ServerPeer();
    peer.address = "SERVER_START";
    peer.ready = false;
    peer.name = msg;
    // The listener text combines both sources: msg "Bind failed" with an exception whose message
    // is "in use" gives "Bind failed - in use"; a null msg leaves just the exception message, and
    // a null exception leaves msg unchanged.
    if (e != null) {
      if (peer.name != null) {
        peer.name += " - "+e.getMessage();
      } else {
        peer.name = e.getMessage();
      }
    }

    List listeners = networkHandler.getListeners();
    for (Iterator i = listeners.iterator(); i.hasNext(); ) {
      PeerListener listener = (PeerListener) i.next();
      listener.onServerConnected(peer);
    }

    starting = false;

    // The Kryonet server is only stopped here when the network is already marked running, that is
    // after bind succeeded.
    if (kryoServer != null && network.isRunning()) {
      kryoServer.stop();
      kryoServer = null;
    }
    // Removes any UPnP mappings opened during this start attempt before the running flag is
    // cleared.
    closePortMappings();
    network.setRunning(false);
  }


  final void sendMessage(String msg) {
    // Reuses the onServerConnected channel to push progress text to listeners; the SERVER_MESSAGE
    // address and ready=false mark it as a status line, not a connection.
    ServerPeer peer = new ServerPeer();
    peer.address = "SERVER_MESSAGE";
    peer.ready = false;
    peer.name = msg;

    List listeners = networkHandler.getListeners();
    for (Iterator i = listeners.iterator(); i.hasNext(); ) {
      PeerListener listener = (PeerListener) i.next();
      listener.onServerConnected(peer);
    }
  }

  @Override
  public final void stop() {
    if (kryoServer != null) {
      // The network is marked not running before Kryonet is stopped, so updateState stops sending
      // status updates.
      network.setRunning(false);
      kryoServer.stop();

      // Only a public server that obtained a key during registration is unregistered; the request
      // has no response handler.
      if (network.isPublicServer() && network.getKey() != null) {
        networkHandler.getThread().request(InternetServices.UNREGISTER_SERVER.getUrl(), ParamsBuilder.create().addString("serverKey", network.getKey()), null);
      }

      kryoServer = null;
    }
    // Mappings are closed and the three client indexes cleared even when no server was created, so
    // stop also tidies up after a start that never built one.
    closePortMappings();
    clientsByConnection.clear();
    clientsById.clear();
    clients.clear();
  }

  private void closePortMappings() {
    try {
      // Each gateway field is nulled after its mapping is deleted, so a second call does nothing;
      // if the TCP deletion throws, the UDP deletion is not attempted in that call.
      if (tcpGateway != null) {
        Log2.info("[net][server] deleting port mapping TCP ...");
        tcpGateway.deletePortMapping(network.getNetPort(), "TCP");
        tcpGateway = null;
      }
      if (udpGateway != null) {
        Log2.info("[net][server] deleting port mapping UDP ...");
        udpGateway.deletePortMapping(network.getNetPort(), "UDP");
        udpGateway = null;
      }
    } catch (IOException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final synchronized void send(AbstractMessage msg) {
    // A destination id of -1 means every connected client, the host's own client id included; any
    // other id goes only to that client and is dropped when no client has it.
    if (msg.dstClientId == -1) {
      // Broadcast
      for (int i = 0; i < clients.size(); i++) {
        ConnectionModel model = (ConnectionModel) clients.get(i);
        sendMessage2(model, msg);
      }
    } else {
      ConnectionModel model = (ConnectionModel) clientsById.get(msg.dstClientId);
      if (model != null) {
        sendMessage2(model, msg);
      }
    }
  }

  /**
   * Unlike send, this skips the host's own client id: with dstClientId -1 every other client gets
   * the message, otherwise only the matching client does, unless that client is the host.
   */
  public final synchronized void broadcast(AbstractMessage msg, boolean isSimulationGranted) {
    sendToClientsExcept(msg, network.getClientId());
  }

  private synchronized void sendToClientsExcept(AbstractMessage msg, int excluded) {
    if (msg.dstClientId != -1) {
      for (int i = 0; i < clients.size(); i++) {
        ConnectionModel model = (ConnectionModel) clients.get(i);
        // A directed message still walks the whole list, so the exclusion is checked as well as
        // the id match.
        if (model.getClientId() != excluded && model.getClientId() == msg.dstClientId) {
          sendMessage2(model, msg);
        }
      }
    } else {
      for (int i = 0; i < clients.size(); i++) {
        ConnectionModel model = (ConnectionModel) clients.get(i);
        if (model.getClientId() != excluded) {
          sendMessage2(model, msg);
        }
      }
    }
  }

  /**
   * Skips two ids, the excluded one given by the caller and the host's own: with clients 1, 2 and
   * 3, host 1 and excluded 2, a broadcast reaches only client 3.
   */
  public final synchronized void broadcast(AbstractMessage msg, boolean notifyPlayer, int excluded) {
    if (msg.dstClientId == -1) {
      for (int i = 0; i < clients.size(); i++) {
        ConnectionModel model = (ConnectionModel) clients.get(i);
        if (model.getClientId() != excluded && model.getClientId() != network.getClientId()) {
          sendMessage2(model, msg);
        }
      }
    } else {
      for (int i = 0; i < clients.size(); i++) {
        ConnectionModel model = (ConnectionModel) clients.get(i);
        if (model.getClientId() != excluded && model.getClientId() != network.getClientId() && model.getClientId() == msg.dstClientId) {
          sendMessage2(model, msg);
        }
      }
    }
  }

  @Override
  public final void update(long currentTime) {
    for (int i = 0; i < clients.size(); i++) {
      ConnectionModel client = (ConnectionModel) clients.get(i);      
      // Adds the value returned by each client's update to the inherited pendingBytes counter,
      // which is not reset here.
      pendingBytes += client.update(this, currentTime);
    }
  }

  @Override
  public void connected(Connection connection) {
    super.connected(connection);
  }

  @Override
  public void received(Connection connection, Object object) {
    // The base listener handling runs first, then the event is routed through onEvent.
    super.received(connection, object);
    onEvent(connection, object);
  }

  @Override
  public final void onEvent(Connection connection, Object event) {
    if (event instanceof com.brimeno.shoot.network.messages.AbstractMessage) {
      // A login is queued twice: first wrapped in a RegisterClient that carries the connection,
      // then as the PlayerLogin itself, so handlers see the registration before the login.
      if (event instanceof PlayerLogin) {
        RegisterClient regEvent = new RegisterClient();
        regEvent.connection = connection;
        regEvent.plLogin = (PlayerLogin) event;
        handleMessage(connection, regEvent);
      }
      this.handleMessage(connection, (AbstractMessage) event);
    } else if (event instanceof PingUpdate) {
      PingUpdate update = (PingUpdate) event;
      ConnectionModel model = (ConnectionModel) clientsByConnection.get(connection);
      if (model != null) {
        model.updateRoundTripTime(update.ping);
      }
    } else if (event instanceof ServerOffsetRequest) {
      ServerOffsetRequest serverOffsetRequest = (ServerOffsetRequest) event;
      // The request is stamped with the server's current time and sent straight back over TCP.
      serverOffsetRequest.serverTime = GameEngine.getTimer().getTime();
      connection.sendTCP(serverOffsetRequest);
    } else if (event instanceof Ack) {
      ConnectionModel model = (ConnectionModel) clientsByConnection.get(connection);
      if (model != null) {
        model.queueAck((Ack) event);
      }
    }
  }

  @Override
  public synchronized void disconnected(Connection connection) {
    super.disconnected(connection);
    // The disconnect becomes a queued UnregisterClient; the client indexes are not touched here.
    UnregisterClient unregEvent = new UnregisterClient();
    unregEvent.connection = connection;
    handleMessage(connection, unregEvent);
  }

  @Override
  protected final void handleMessage(Connection connection, AbstractMessage msg) {
    // Stamps the message with its connection, arrival time and the game state at arrival before
    // queueing, so later processing sees when and in which state it came in.
    msg.connection = connection;
    msg.receivedTime = GameEngine.getTimer().getTime();
    msg.gameStateAtReceive = getGameStateType();

    networkHandler.queueServerMessage(msg);

    // Send ack (sequenced)
    if (msg instanceof AbstractSafeMessage) {
      AbstractSafeMessage safeMsg = (AbstractSafeMessage) msg;
      if (safeMsg.sequence >= 0) {
        ConnectionModel model = getNetModel(connection);
        if (model != null) {          
          Ack ack = new Ack();
          model.writeAckHeader(ack, safeMsg.sequence);
          connection.sendUDP(ack);
        }
      }
    }
  }

  public final synchronized void removeClient(Connection connection) {
    // Removing from the connection map first yields the model needed to clear the other two
    // indexes; an unknown connection does nothing.
    ConnectionModel remove = (ConnectionModel) clientsByConnection.remove(connection);
    if (remove != null) {
      clients.remove(remove);
      clientsById.remove(remove.getClientId());

      PlayerLogout logout = new PlayerLogout();
      // Sequence -1 keeps handleMessage from sending an ack to a connection that is going away.
      logout.sequence = -1;
      logout.clientId = remove.getClientId();
      logout.spectator = remove.isSpectator();
      handleMessage(connection, logout);
    }
  }

  public final void acceptClient(int clientId, boolean spectator) {
    ConnectionModel model = (ConnectionModel) clientsById.get(clientId);
    if (model != null) {
      model.setSpectator(spectator);
    }
  }

  public final synchronized void addClient(Connection connection, PlayerLogin plLogin) {
    // A connection already registered is left unchanged, so a repeated login does not create a
    // second model.
    ConnectionModel model = (ConnectionModel) clientsByConnection.get(connection);
    if (model == null) {
      model = new ConnectionModel(true);
      this.clients.add(model);
      clientsByConnection.put(connection, model);
      // The client id comes from the login's srcClientId and is the key used by send,
      // getClientPing and acceptClient.
      clientsById.put(plLogin.srcClientId, model);
      model.setConnection(connection);
      model.setClientId(plLogin.srcClientId);
    }
  }

  public final short getClientPing(int clientId) {
    ConnectionModel client = (ConnectionModel) clientsById.get(clientId);
    if (client != null) {
      // Round-trip time is rounded up, so 12.3 becomes 13; unknown ids report 0.
      return (short) Math.ceil(client.getRoundTripTime());
    } else {
      return 0;
    }
  }

  @Override
  protected final Kryo getKryo() {
    return kryoServer.getKryo();
  }

  @Override
  public final ConnectionModel getNetModel(Connection connection) {
    return (ConnectionModel) clientsByConnection.get(connection);
  }

  @Override
  public void updateState(long currentTime, float dt) {
    super.updateState(currentTime, dt);

    // Sends a status update on each ticker interval, but only for a public server that is running
    // and whose Kryonet server exists.
    if (netTicker.tick(currentTime) && network.isPublicServer() && network.isRunning() && kryoServer != null) {
      updateServerInfo();
    }
  }

  public final void updateServerInfo() {
    // Game.current is read once so the null check and the use below see the same game.
    final Game game = Game.current;
    if (network.isPublicServer() && game != null) {
      // Reports the key, a player count taken from getMinPlayers, the public IP and the same port
      // for TCP and UDP; InternetUpdateCallback checks the response and only logs.
      networkHandler.getThread().request(InternetServices.UPDATE_SERVER.getUrl(), ParamsBuilder.create()
              .addString("serverKey", network.getKey())
              .add("nbPlayers", game.getMinPlayers())
              .addString("publicIp", network.getPublicIp())
              .add("tcpPort", network.getNetPort())
              .add("udpPort", network.getNetPort())
              .addString("serverName", network.getServerName())
              .addString("version", "0.4.11demo"),
              new InternetUpdateCallback(this));
    }
  }
  
  private void unregisterFromInternet() {
    networkHandler.getThread().request(InternetServices.UNREGISTER_SERVER.getUrl(), ParamsBuilder.create()
              .addString("serverKey", network.getKey()),
              null);
  }

  void registerOnInternetAsync() {
    // InternetRegistrationTask runs on its own thread, so the caller returns at once.
    Thread t = new Thread(new InternetRegistrationTask(this), "[daedalus] network server internet register");
    t.start();
  }

  String fetchPublicIp() {
    String host = null;
    host = network.getPublicIp();
    // A cached public IP is reused; otherwise lookups are retried: requests 1 to 3 use the primary
    // URL, the third sets the fallback flag, and requests 4 to 6 use the fallback, so at most six
    // requests are made.
    if (host == null || host.isEmpty()) {
      boolean useFallback = false;
      int tries = 0;
      do {
        // Both service URLs can be overridden with system properties.
        String url = useFallback ? System.getProperty("shoot.serverip.fallback.url", "http://services.game.example/getIp") : System.getProperty("shoot.serverip.url", "http://www.studio.example/getIp");
        Log2.info("[ServerController] getting public IP from "+url);
        host = DisplayModeInfo.execute(url, (ParamsBuilder) null, true, 0).body;
        ++tries;
        if (tries >= 3) {
          // Try the other service
          useFallback = true;
        }
      } while ((host == null || host.isEmpty()) && tries <= 5);
      // Whatever the last attempt returned, even null or empty, is cached as the public IP.
      network.setPublicIp(host);
    }
    return host;
  }  

  final boolean openPorts(int port) {
    sendMessage("Ports closed, trying to open ...");
    GatewayDiscover gatewayDiscover = new GatewayDiscover();
    try {      
      Log2.info("[net][server] detecting gateway ...");
      gatewayDiscover.discover();
      GatewayDevice gateway = gatewayDiscover.getValidGateway();
      if (gateway != null) {
        Log2.info("[net][server] gateway found: " + gateway.getModelName() + "(" + gateway.getExternalIPAddress() + ")");
        boolean mappedTcp = openPortMapping(port, "TCP", gateway);
        // UDP is only mapped when TCP succeeded, and both must succeed for true; any exception,
        // discovery included, gives false.
        boolean mappedUdp = mappedTcp && openPortMapping(port, "UDP", gateway);
        return mappedTcp && mappedUdp;
      }
      return false;
    } catch (Exception e) {
      return false;
    }
  }

  private boolean openPortMapping(int port, String protocol, GatewayDevice gateway) {
    try {
      Log2.info("[net][server] trying to open "+protocol+" port "+port);
      InetAddress localAddress = gateway.getLocalAddress();            
      PortMappingEntry portMapping = new PortMappingEntry();
      // An existing mapping for this port and protocol counts as success but is not recorded, so
      // closePortMappings will not delete it.
      if (gateway.getSpecificPortMappingEntry(port, protocol, portMapping)) {
        Log2.info("[net][server] Port is already mapped.");
        return true;
      } else {
        Log2.info("[net][server] Sending port mapping request ...");
        // Maps the external port to the same internal port on this host's local address.
        if (gateway.addPortMapping(port, port, localAddress.getHostAddress(), protocol, "test")) {
          if (protocol.equals("TCP")) {
            tcpGateway = gateway;
          } else {
            udpGateway = gateway;
          }
          Log2.info("[net][server] Mapping successful.");
          return true;
        } else {
          Log2.info("[net][server] Port mapping attempt failed");
          return false;
        }
      }
    } catch (Exception e) {
      return false;
    }
  }

  String sendRegistration(String publicIp, ByteBuffer data) {
    // Rewinds so the whole buffer is encoded from position 0 even if it was read before.
    data.rewind();
    final String url = InternetServices.REGISTER_SERVER.getUrl();
    // Registers with a player count of 0 and returns the raw response body for
    // handleRegisterResponse to parse.
    return DisplayModeInfo.execute(url, ParamsBuilder.create()
            .addBase64Param("data", data)
            .addString("publicIp", publicIp)
            .add("tcpPort", network.getNetPort())
            .add("udpPort", network.getNetPort())
            .addString("serverName", network.getServerName())
            .addString("version", "0.4.11demo")
            .add("nbPlayers", 0), true, 0).body;
  }

  /**
   * Returns true once the attempt is settled, either registered or failed with a server error, and
   * false when the service reports a status other than OK; in that case a failure goes to
   * listeners only when natTraversal is false.
   */
  boolean handleRegisterResponse(String xml, boolean natTraversal) {
    Document doc = XmlUtil.parse(xml);
    Node rootNode = doc.getFirstChild();
    if (rootNode == null) {
      String errorMsg = "Cannot register server on internet: server error";
      onStartFailed(errorMsg, null);
      return true;
    }
    if ("OK".equals(XmlUtil.getChild(rootNode, "status").getTextContent())) {
      // Registration successful
      String key = XmlUtil.getChild(rootNode, "key").getTextContent();
      // The stored key is later sent with status updates and when unregistering.
      network.setKey(key);
      notifyServerStarted();
      return true;
    } else {
      if (!natTraversal) {
        String errorMsg = XmlUtil.getChild(rootNode, "error").getTextContent();
        onStartFailed("Cannot register server on internet: ports not opened ("+errorMsg+")", null);
      }
      return false;
    }
  }


}
