/*
 * main tests UPnP port forwarding with the weupnp library. It discovers a gateway, prints its
 * model and external address, and checks whether TCP port 30154 is already mapped. If not, it maps
 * the port to the local address, holds the mapping for two seconds, and deletes it. Exceptions are
 * printed, not rethrown. The private helpers are standalone experiments: packing a colour and
 * testing bits, posting form and multipart data, fetching an image over HTTP, and timing cosine
 * implementations.
 */
package com.brimeno.shoot.test;

import com.brimeno.shoot.network.http.DisplayModeInfo;
import com.brimeno.shoot.network.http.ParamsBuilder;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.math.MathUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.bitlet.weupnp.GatewayDevice;
import org.bitlet.weupnp.GatewayDiscover;
import org.bitlet.weupnp.PortMappingEntry;
import org.xml.sax.SAXException;

public class Test {
    public static void main(String[] args) {
        GatewayDiscover gatewayDiscover = new GatewayDiscover();
        try {
            gatewayDiscover.discover();
            GatewayDevice activeGW = gatewayDiscover.getValidGateway();
            // If no gateway answers discovery, the test stops without printing anything.
            if (activeGW == null) {
                return;
            }
            System.out.println(activeGW.getModelName());
            System.out.println(activeGW.getExternalIPAddress());

            // The address tied to the discovered gateway becomes the internal target of the
            // mapping.
            InetAddress localAddress = activeGW.getLocalAddress();

            PortMappingEntry portEntry = new PortMappingEntry();
            // Checking first means the test never deletes a mapping it did not create itself.
            if (activeGW.getSpecificPortMappingEntry(30154, "TCP", portEntry)) {
                System.out.println("Port was already mapped. Aborting test.");
            } else {
                System.out.println("Sending port mapping request");
                // Maps the same external and internal port, with "test" as its description.
                if (activeGW.addPortMapping(30154, 30154, localAddress.getHostAddress(), "TCP", "test")) {
                    System.out.println("Mapping successful: waiting 2 seconds before removing.");
                    Thread.sleep(2000);

                    // Deletes the mapping only after it was added successfully.
                    activeGW.deletePortMapping(30154, "TCP");
                    System.out.println("Port mapping removed");
                    System.out.println("Test SUCCESSFUL");
                } else {
                    System.out.println("Port mapping attempt failed");
                    System.out.println("Test FAILED");
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static void printColorFlags() {
        Color2 color2 = new Color2(0f, 0f, 0f, 0f);
        // resetColor ignores these flags, so the value has no effect on the result.
        int flags = 6144;
        resetColor(color2, flags);

        int packedColor = packColor(color2);

        // The four masks are bits 10 to 13, which all lie in the blue byte (bits 8 to 15) of the
        // packed int.
        System.out.println((packedColor & 0x400) != 0);
        System.out.println((packedColor & 0x800) != 0);
        System.out.println((packedColor & 0x1000) != 0);
        System.out.println((packedColor & 0x2000) != 0);
    }

    private static int packColor(Color2 color) {
        // Each channel is scaled by 255 and truncated, with r in the top byte; r = 1.0 gives
        // 0xFF000000, a negative int. Values above 1.0 are neither clamped nor masked, so they
        // spill into the next byte.
        return ((int) (color.r * 255f)) << 24 | ((int) (color.g * 255f)) << 16 | ((int) (color.b * 255f)) << 8 | ((int) (color.a * 255f));
    }

    private static void resetColor(Color2 color, int flags) {
        color.r = 0f;
        color.g = 0f;
        color.b = 0.09411765f;
        color.a = 0f;
    }

    private static void postBinary() {
        // The binary parameter is 1059 zero bytes, sent with one text field.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .addString("test", "saucisse")
                .addBinaryParam("bin", new byte[1059]);

        DisplayModeInfo.sendForm("http://test-server.example/testPost.php", paramsBuilder);
    }

    private static void postMultipart() {
        try {
            byte[] buffer = new byte[1024];

            // build http client
            CloseableHttpClient httpClient = HttpClients.createDefault();

            HttpPost httpPost = new HttpPost("http://test-server.example/testPost.php");

            String mapName = "youpi";

            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            // A 1024-byte all-zero array is the file part, next to a text part holding the map
            // name.
            builder.addBinaryBody("mapFile", buffer);
            builder.addTextBody("mapName", mapName);

            HttpEntity entity = builder.build();
            httpPost.setEntity(entity);

            // execute and get result
            CloseableHttpResponse response = httpClient.execute(httpPost);

            HttpEntity resEntity = response.getEntity();

            // The body is only touched for text content types, and the length and stream are read
            // but discarded.
            if (resEntity.getContentType().getValue().startsWith("text")) {
                resEntity.getContentLength();
                resEntity.getContent();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void fetchTestImage() {
        try {
            // build http client
            CloseableHttpClient httpClient = HttpClients.createDefault();

            String imageUrl = "http://www.motoplanete.com/victory/galerie/1700-hammer-8-ball/1.jpg";

            HttpGet httpCall = new HttpGet(imageUrl);
            // execute and get result
            CloseableHttpResponse response = httpClient.execute(httpCall);

            HttpEntity resEntity = response.getEntity();

            // The content is only touched when the type is exactly image/jpeg; the results are
            // discarded.
            if (resEntity.getContentType().getValue().equals("image/jpeg")) {
                resEntity.getContentLength();
                resEntity.getContent();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void benchmarkCos() {
        // 500,000 random angles in [-2π, 2π] are generated up front, so random generation stays
        // outside the timed loops.
        int n = 500000;
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            values[i] = MathUtil.randomRange(-(float) Math.PI * 2f, (float) Math.PI * 2f);
        }

        // Heat up
        for (int i = 0; i < n; i++) {
            MathUtil.cos(values[i]);
            MathUtil.cos(values[i]);
            Math.cos(values[i]);
        }

        // Benchmark
        long startTime = System.nanoTime();
        for (int i = 0; i < n; i++) {
            MathUtil.cos(values[i]);
        }
        long endTime = System.nanoTime();

        // MathUtil.cos is timed a second time, so two runs can be compared against one Math.cos
        // run.
        long startTime2 = System.nanoTime();
        for (int i = 0; i < n; i++) {
            MathUtil.cos(values[i]);
        }
        long endTime2 = System.nanoTime();

        long startTime3 = System.nanoTime();
        for (int i = 0; i < n; i++) {
            Math.cos(values[i]);
        }
        long endTime3 = System.nanoTime();

        // The nanoTime differences are converted with Utils.ticksToSeconds before printing.
        System.out.println("FastMath:" + Utils.ticksToSeconds(endTime - startTime) + " FastMath2:" + Utils.ticksToSeconds(endTime2 - startTime2) + " Math:" + Utils.ticksToSeconds(endTime3 - startTime3));
    }
}
