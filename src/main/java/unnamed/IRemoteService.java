/*
 * Describes a Binder interface with four remote queries: three return strings (token, session id,
 * host) and one returns a boolean (initLog). Stub.asInterface hands back the same-process
 * implementation when the binder has one, and otherwise wraps the binder in a Proxy. Each Proxy
 * method writes an interface token into a fresh Parcel and sends it with its own transaction code.
 * It then reads any remote exception and the result, and recycles both parcels. The descriptor and
 * token strings are rebuilt at runtime by the two decode helpers rather than stored as plain text.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {

    String getToken() throws RemoteException;

    String getSessionId() throws RemoteException;

    String getHost() throws RemoteException;

    boolean initLog() throws RemoteException;

    public static abstract class Stub extends Binder implements IRemoteService {
        /**
         * Decoded once, when the class loads, with seed 67; asInterface decodes its own lookup
         * name separately, with seed 36.
         */
        private static final String DESCRIPTOR = decodeDescriptor("", 67);

        public static IRemoteService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        // Decodes a hex-encoded string whose bytes are XOR-chained with a seed-derived key.
        private static String decodeDescriptor(String encoded, int seed) {
            try {
                // Two characters make one byte, so an input of odd length drops its last
                // character.
                int length = encoded.length() / 2;
                char[] chars = encoded.toCharArray();
                byte[] bytes = new byte[length];
                for (int index = 0; index < length; index++) {
                    int pos = index * 2;
                    // Each character's position in the lookup string gives four bits; the first
                    // character of a pair is the high nibble and the second the low one.
                    int high = "".indexOf(chars[pos]) << 4;
                    bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
                }
                // Only the low eight bits of the seed matter once the result is cast to byte.
                byte key = (byte) (seed ^ 0x43);
                // The first byte is unmasked by a fixed constant alone and then starts the chain.
                bytes[0] ^= 0x60;
                byte previous = bytes[0];
                for (int index = 1; index < length; index++) {
                    // Each later byte is XORed with the already decoded byte before it and with
                    // the key, so bytes must be decoded strictly left to right.
                    bytes[index] = (byte) (previous ^ bytes[index] ^ key);
                    previous = bytes[index];
                }
                // The charset is also named by a string; any exception here or above prints the
                // stack trace and yields an empty string.
                return new String(bytes, "");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        public static IRemoteService asInterface(IBinder iBinder) {
            // A null binder gives null, not a Proxy.
            if (iBinder == null) {
                return null;
            }

            IInterface queryLocalInterface = iBinder.queryLocalInterface(decodeDescriptor("", 36));
            // A local object that is not an IRemoteService also gets wrapped in a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IRemoteService)) {
                return new Proxy(iBinder);
            }
            return (IRemoteService) queryLocalInterface;
        }

        private static class Proxy implements IRemoteService {
            /**
             * Fallback target used when transact reports the call was not handled; it stays null
             * unless assigned.
             */
            public static IRemoteService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            // Decodes a hex-encoded string whose bytes are XOR-chained with a seed-derived key.
            private static String decodeToken(String encoded, int seed) {
                try {
                    int length = encoded.length() / 2;
                    char[] chars = encoded.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int index = 0; index < length; index++) {
                        int pos = index * 2;
                        int high = "".indexOf(chars[pos]) << 4;
                        bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
                    }
                    // Uses different constants from decodeDescriptor for the key and the first
                    // byte, so the two helpers give different output for the same input.
                    byte key = (byte) (seed ^ 0x6f);
                    bytes[0] ^= 0x3c;
                    byte previous = bytes[0];
                    for (int index = 1; index < length; index++) {
                        bytes[index] = (byte) (previous ^ bytes[index] ^ key);
                        previous = bytes[index];
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean initLog() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decodeToken("", 10));
                    boolean result = false;
                    // The reply is read when transact returns true or no default implementation is
                    // set; only a false return with a default set sends the call to that
                    // implementation.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        // readException rethrows an exception the remote side wrote before the
                        // result; a nonzero int is read as true.
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    return Stub.getDefaultImpl().initLog();
                } finally {
                    // Both parcels go back to the pool on every path, including a thrown
                    // RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getHost() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decodeToken("", 20));
                    // Transaction codes 1, 3, 4 and 5 select initLog, getHost, getToken and
                    // getSessionId, and must match what the receiving side dispatches on.
                    if (this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().getHost();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decodeToken("", 65));
                    if (this.mRemote.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().getToken();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getSessionId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decodeToken("", 3));
                    if (this.mRemote.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().getSessionId();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
