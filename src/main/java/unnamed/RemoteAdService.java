/*
 * Declares a three-call Binder interface and its client proxy, following the shape of generated
 * Android IPC stubs. asInterface hands back the local object when the binder lives in the same
 * process and otherwise wraps it in Proxy. Each proxy call writes the interface token and
 * arguments, runs a numbered transaction, and reads a string reply or rethrows the remote
 * exception. When a transaction returns false and a default implementation has been set, the call
 * goes to it instead. Interface names are produced at runtime by the decode helpers.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteAdService extends IInterface {

    
    abstract class Stub extends Binder implements RemoteAdService {

        /**
         * Returns the fallback the proxy calls after a failed transaction; it is null until
         * something assigns it.
         */
        public static RemoteAdService getDefault() {
            return Proxy.sDefaultImpl;
        }

        private static final String DESCRIPTOR = decode("", 112);

        /**
         * Each pair of input characters forms one byte, with the high nibble taken from the first
         * character's position in a lookup string and the low nibble from the second. The first
         * byte is XORed with 0x4c, and each later byte with the previous decoded byte and a mask
         * from the key (key 112 gives 0x70 ^ 0x3b = 0x4b). An odd trailing character is ignored,
         * and any exception is printed and turns into an empty string.
         */
        private static String decode(String s, int key) {
            try {
                int length = s.length() / 2;
                char[] chars = s.toCharArray();
                byte[] bytes = new byte[length];
                for (int i = 0; i < length; i++) {
                    int pos = i * 2;
                    int high = "".indexOf(chars[pos]) << 4;
                    bytes[i] = (byte) ("".indexOf(chars[pos + 1]) | high);
                }
                byte mask = (byte) (key ^ 0x3b);
                bytes[0] ^= 0x4c;
                byte previous = bytes[0];
                for (int i = 1; i < length; i++) {
                    bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
                    previous = bytes[i];
                }
                return new String(bytes, "");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * A null binder gives null, so callers must check the result.
         */
        public static RemoteAdService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(decode("", 22));
            // A local object is returned as it is, skipping marshalling, when the binder lives in
            // this process.
            if (((iin != null) && (iin instanceof RemoteAdService))) {
                return ((RemoteAdService) iin);
            }
            return new Proxy(obj);
        }

        private static class Proxy implements RemoteAdService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Same scheme as the outer decode, but with 0x30 for the first byte and a key mask of
             * key ^ 0x11 (key 119 gives 0x77 ^ 0x11 = 0x66).
             */
            private static String decode(String s, int key) {
                try {
                    int length = s.length() / 2;
                    char[] chars = s.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int i = 0; i < length; i++) {
                        int pos = i * 2;
                        int high = "".indexOf(chars[pos]) << 4;
                        bytes[i] = (byte) ("".indexOf(chars[pos + 1]) | high);
                    }
                    byte mask = (byte) (key ^ 0x11);
                    bytes[0] ^= 0x30;
                    byte previous = bytes[0];
                    for (int i = 1; i < length; i++) {
                        bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
                        previous = bytes[i];
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Runs transaction 3 with the package string and returns the reply string.
             */
            @Override
            public String fetchData(String pkg) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(decode("", 119));
                    _data.writeString(pkg);
                    boolean _status = remote.transact(3, _data, _reply, 0);
                    // transact returning false makes the call fall back to the default
                    // implementation when one is set, skipping the reply.
                    if (!_status && getDefault() != null) {
                        return getDefault().fetchData(pkg);
                    }
                    // Rethrows an exception the remote side wrote into the reply before the result
                    // is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both parcels go back to the pool in finally, so they are freed on the
                    // fallback return and on exceptions too.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getName() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(decode("", 55));
                    boolean _status = remote.transact(1, _data, _reply, 0);
                    if (!_status && getDefault() != null) {
                        return getDefault().getName();
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String sendData(String pkg) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(decode("", 125));
                    _data.writeString(pkg);
                    boolean _status = remote.transact(2, _data, _reply, 0);
                    if (!_status && getDefault() != null) {
                        return getDefault().sendData(pkg);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Set from outside; getDefault reads it when a transaction is not handled.
             */
            public static RemoteAdService sDefaultImpl;

        }

 }

    public String fetchData(String pkg) throws RemoteException;

    public String getName() throws RemoteException;

    public String sendData(String data) throws RemoteException;

}
